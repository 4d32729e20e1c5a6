package vista;

import javax.microedition.lcdui.Graphics;

/**
 * Interfaz de los elementos de presentacion del juego
 *
 */

public interface IVista {
	//Ruta de ficheros de datos y audio
	public static final String rutaFicherosDatos="/res/datos/pantallas/";
	/**
	 * Screens append file names straight onto these prefixes, so the trailing slash must stay.
	 */
	public static final String rutaFicherosAudio="/res/audio/";
	
	
	public void pintar(Graphics g);
	public void keyPressed(int keyCode);
	public void keyReleased(int keyCode);
}
