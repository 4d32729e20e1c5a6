/*
 * Help screen that reads its lines from a text file once, in the constructor, and draws them in
 * yellow, spread evenly down the screen. Releasing any numeric key returns to the start screen.
 */
package vista;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import persistencia.IRepositorioImagenes;
import persistencia.Persistencia;

/**
 * Pantalla de ayuda
 *
 */

public class PantallaAyuda extends PantallaPresentacion {
	private final String ficheroTexto = IVista.rutaFicherosDatos + "ayuda.vs";
	private String[] texto;
	
	public PantallaAyuda(IVentana v, IRepositorioImagenes r){
		super(v,r);
		texto = (new Persistencia()).leerFicheroDeTexto(ficheroTexto);
	}
	
	public void pintar(Graphics g) {
		// Row spacing is the screen height divided by the line count, so 200 pixels and 8 lines
		// gives rows 25 pixels apart. An empty file makes this integer division throw
		// ArithmeticException.
		int posY = ventana.getAlto()/texto.length;
		//Distribuimos el texto verticalmente en la pantalla
		g.setColor(0xffff00);
		for(int i=0; i<texto.length ;i++){
			g.drawString(texto[i], 0, posY*i, Graphics.TOP|Graphics.LEFT);
		}
	}

	
	public void keyPressed(int keyCode) {
	
	}

	
	public void keyReleased(int keyCode) {
		 if ( keyCode==Canvas.KEY_NUM0 || keyCode==Canvas.KEY_NUM1 || keyCode==Canvas.KEY_NUM2 ||
			 	keyCode==Canvas.KEY_NUM3 || keyCode==Canvas.KEY_NUM4 || keyCode==Canvas.KEY_NUM5 ||
			 	keyCode==Canvas.KEY_NUM6 || keyCode==Canvas.KEY_NUM7 || keyCode==Canvas.KEY_NUM8 ||
			 	keyCode==Canvas.KEY_NUM9)
			 	ventana.mostrarPantallaInicio();
	}
	
	/**
	 * Help is shown without music, so the passed audio object is stopped.
	 */
	public void activarMusica(Audio objAudio){
		objAudio.stop();
	}
	
}
