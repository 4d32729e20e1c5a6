package vista;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import persistencia.IPersistencia;
import persistencia.Imagen;
import persistencia.Persistencia;

import dortato.Global;

/**
 * Pantalla de carga del juego
 *
 */
public class PantallaCarga extends PantallaPresentacion {
	private static final String FICHERO_DATOS = "juego_carga.vs";
	private final int NUM_FRAMES_IMAGEN = 3;
	private Imagen[] animacion;
	private int contadorFrames;
	private int indiceImagen;
	private int x_dibujo_carga;
	private int y_dibujo_carga;
	private Random random;
	
	public PantallaCarga(IVentana v){
		super(v,null);
		contadorFrames=0;
		indiceImagen=0;
		
		random=new Random(System.currentTimeMillis());
		
		//Extraccion de informacion del fichero (persistencia)
		IPersistencia p=new Persistencia();
		// Line 0 of the data file is the background image path. Line 1 is the file listing the
		// animation images.
		String[] info=p.leerFicheroDeTexto(IVista.rutaFicherosDatos + FICHERO_DATOS);
		try{
			//Imagen de fondo
			fondo=Image.createImage(info[0]);
			//Lista de imagenes que componen la animacion de la imagen
			String[] listaImagenes=p.leerLista(info[1]);
			this.animacion=new Imagen[listaImagenes.length];
			for(int i=0;i<listaImagenes.length;i++){
				animacion[i]=new Imagen();
				animacion[i].setImagen(Image.createImage(listaImagenes[i]));
				animacion[i].setAncho(animacion[i].getImagen().getWidth());
				animacion[i].setAlto(animacion[i].getImagen().getHeight());
			}
			//La imagen se dibuja en una posicion aleatoria de la pantalla
			x_dibujo_carga=random.nextInt();
			if(x_dibujo_carga<0){
				x_dibujo_carga=-x_dibujo_carga;
			}
			// The modulo keeps the image fully on screen: with screen width 240 and image width
			// 40, x falls in 0..199. The first image must be narrower than the screen, since equal
			// widths divide by zero.
			x_dibujo_carga=x_dibujo_carga%(ventana.getAncho()-animacion[0].getAncho());
			y_dibujo_carga=random.nextInt();
			if(y_dibujo_carga<0){
				y_dibujo_carga=-y_dibujo_carga;
			}
			y_dibujo_carga=y_dibujo_carga%(ventana.getAlto()-animacion[0].getAlto());
		}catch(IOException e){
			System.out.println("Error en la carga de la imagen de carga");
			// A missing background or animation image ends the whole application.
			System.exit(-1);
		}
	}

	public void keyReleased(int keycode) {
		//Si la pantalla de carga se muestra hay que esperar que acabe
	}

	
	public void keyPressed(int keycode) {
		//Si la pantalla de carga se muestra hay que esperar que acabe
	}
	
	public void activarMusica(Audio objetoAudio){
	}
	
	public void pintar(Graphics g){
		ventana.limpiarPantalla(g);
		//Fondo
		g.drawImage(fondo, 0, 0,Graphics.LEFT|Graphics.TOP);
		//La imagen en movimiento
		Global.pintarImagen(g, animacion[indiceImagen].getImagen(), x_dibujo_carga, y_dibujo_carga);
		//Control de frames para el cambio de imagen
		contadorFrames=(contadorFrames+1)%NUM_FRAMES_IMAGEN;
		if(contadorFrames==0){
			indiceImagen=(indiceImagen+1)%animacion.length;
		}
	}
	

}
