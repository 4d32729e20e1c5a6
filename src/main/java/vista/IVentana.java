/*
 * Contract for the game window that the screens call back into to switch between the start, game,
 * end, scores, credits, help and loading screens, and to query the screen size for layout. As a
 * CommandListener, it also holds the controller, match and image repository given through its
 * setters, and getDisplay lets a screen swap the current Displayable.
 */
package vista;

import controlador.IControlador;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import partida.IPartida;

import persistencia.IRepositorioImagenes;

/**
 * Interfaz de la ventana del juego
 *
 */

public interface IVentana extends CommandListener {
	
	//Constantes para comandos
	public static final int BOTON_FIN_PARTIDA=100;
	/**
	 * PantallaJuego.keyReleased matches these codes alongside Canvas game actions, so they must
	 * differ from every game action it handles.
	 */
	public static final int BOTON_PAUSA=101;
	
	public int getAlto();
	public int getAncho();
	public void mostrarPantallaInicio();
	public void mostrarPantallaFin(IPartida p);
	public void mostrarPantallaPuntuaciones();
	public void mostrarPantallaCreditos();
	public void mostrarPantallaAyuda();
	public void mostrarPantallaJuego(int id);
	public void mostrarPantallaCarga();
	public void limpiarPantalla(Graphics g);
	public void pintar(Graphics g);
	public void setControlador(IControlador c);
	public void setPartida(IPartida p);
	public IControlador getControlador();
	public void setRepositorio(IRepositorioImagenes r);
	public void pintar();
	public Display getDisplay();
}
