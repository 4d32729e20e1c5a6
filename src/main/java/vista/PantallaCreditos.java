/*
 * Credits screen that scrolls text lines upward over a centered background, one pixel per paint
 * call. It returns to the start screen once the whole block has left the top, or when a numeric
 * key is released.
 */
package vista;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import persistencia.IRepositorioImagenes;
import persistencia.Persistencia;

/**
 * Pantalla de creditos
 *
 */

public class PantallaCreditos extends PantallaPresentacion {
	private final String ficheroCreditos = IVista.rutaFicherosDatos + "creditos.vs";
	private final String ficheroImagen = "1801";
	private final int velocidadDespl = 1;
	
	private String[] lineasDeTexto;		
	/**
	 * Y position of the first line. It starts at the screen bottom so the text enters from below.
	 */
	private long anclaTexto;
	
	public PantallaCreditos(IVentana v, IRepositorioImagenes r){
		super(v,r);
		fondo=cargarImagen(ficheroImagen).getImagen();
		lineasDeTexto = (new Persistencia()).leerFicheroDeTexto(ficheroCreditos);
		anclaTexto = ventana.getAlto();
	}
	
	public void pintar(Graphics g) {
		// Limpiamos pantalla
		g.setColor(0x000000);
		g.fillRect(0, 0, ventana.getAncho(), ventana.getAlto());
		// Pintamos Imagen fondo
		g.drawImage(fondo, ventana.getAncho()/2,ventana.getAlto()/2,Graphics.HCENTER|Graphics.VCENTER);
		// Pintamos Texto
		g.setColor(0xFFFFFF);
		for(int i=0; i<lineasDeTexto.length ;i++){
			// Lines sit 20 pixels apart below the anchor.
			g.drawString(lineasDeTexto[i], ventana.getAncho()/2, (int)anclaTexto + 20*i, Graphics.HCENTER|Graphics.TOP);
		}
		anclaTexto -= velocidadDespl;
		
		//Cuando todo el texto ha salido por arriba se vuelve al inicio
		if(anclaTexto < -20*lineasDeTexto.length){
			ventana.mostrarPantallaInicio();
		}
	}
	
	/**
	 * If the same instance is shown again without this, the anchor is still past the exit point
	 * and the first paint leaves at once.
	 */
	public void reiniciar(){
		anclaTexto = ventana.getAlto();
	}
	
	public void activarMusica(Audio objAudio){
		objAudio.stop();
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
	

}
