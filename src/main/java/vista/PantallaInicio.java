/*
 * Start menu whose option labels come from a text file, one per line, drawn over a centered
 * background with the selected option in yellow and the others in red. Up and Down move the
 * selection with wraparound. Fire dispatches by position to a single-player, server or client
 * game, or to the scores, credits or help screen. The file's line order must therefore match the
 * fixed 0 to 5 mapping in keyReleased.
 */
package vista;

import controlador.Mensaje;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import persistencia.IRepositorioImagenes;
import persistencia.Persistencia;

/**
 * Pantalla inicial de presentacion
 *
 */

public class PantallaInicio extends PantallaPresentacion {
	private final String ficheroDatos = IVista.rutaFicherosDatos + "inicio.vs";
	private final String ficheroImagen = "1804";
	private String[] opciones;
	private int opcionSeleccionada;

	public PantallaInicio( IVentana v, IRepositorioImagenes r){
		super(v,r);
		opcionSeleccionada=0;
		fondo=cargarImagen(ficheroImagen).getImagen();
		opciones=new Persistencia().leerFicheroDeTexto(ficheroDatos);
	}
	
	private void pintarFondo(Graphics g){
		g.drawImage(fondo, ventana.getAncho()/2, ventana.getAlto()/2,Graphics.HCENTER|Graphics.VCENTER);
	}
	
	public void activarMusica(Audio objAudio){
	}

	
	public void pintar(Graphics g){
		pintarFondo(g);
		//Pintamos los textos de la pantalla
		int posY=ventana.getAlto()/opciones.length;
		for(int i=0;i<opciones.length;i++){
			if(opcionSeleccionada==i)//Cambiamos el color para marcar la posicion
				g.setColor(0xffff00);
			else
				g.setColor(0xff0000);
			g.drawString(opciones[i], 10, posY*i+10, Graphics.TOP|Graphics.LEFT);
		}
	}

	public void keyPressed(int gameAction) { }//No tratamos el evento Pressed

	
	/**
	 * The argument is compared with Canvas game action constants, so callers must pass game
	 * actions, not raw key codes.
	 */
	public void keyReleased( int gameAction) {
		int numOpciones=opciones.length;
		switch( gameAction ) {
			case Canvas.UP:
				// Up from the first option wraps to the last, so with 6 options 0 becomes 5.
				if(opcionSeleccionada==0)
					opcionSeleccionada=numOpciones-1;
				else
					opcionSeleccionada--;
				break;
			case Canvas.DOWN:
				// Down wraps through the modulo, so with 6 options 5 becomes 0.
				opcionSeleccionada=(opcionSeleccionada+1)%numOpciones;
				break;
			case Canvas.FIRE: 
				switch(opcionSeleccionada){
				case 0:
					ventana.mostrarPantallaJuego(Mensaje.INICIAR_PARTIDA_MONOJUGADOR);
					break;
				case 1:
					ventana.mostrarPantallaJuego(Mensaje.INICIAR_PARTIDA_MULTIJUGADOR_SERVIDOR);
					break;
				case 2:
					ventana.mostrarPantallaJuego(Mensaje.INICIAR_PARTIDA_MULTIJUGADOR_CLIENTE);
					break;
				case 3:
					//Visualizar Rankings
					ventana.mostrarPantallaPuntuaciones();
					break;
				case 4:
					//Creditos
					ventana.mostrarPantallaCreditos();
					break;
				case 5:
					//Ayuda
					ventana.mostrarPantallaAyuda();
					break;
				// Positions past 5, from extra file lines, do nothing.
				default:
					break;
				}
				break;
			default:
				// Any other action is only logged.
				System.out.print("GameAction raro");
				System.out.println(gameAction);
                break;
		}
	}
}
