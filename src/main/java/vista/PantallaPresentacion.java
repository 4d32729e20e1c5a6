package vista;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import persistencia.IRepositorioImagenes;
import persistencia.Imagen;
import persistencia.Persistencia;

/**
 * Objeto padre de las pantallas
 * 
 *
 */
public abstract class PantallaPresentacion implements IVista{
	
	/**
	 * It may be null: PantallaCarga passes null and loads its images directly.
	 */
	protected IRepositorioImagenes repositorio;
	protected Image fondo;
	protected IVentana ventana;//reconoce solo los eventos que le interesan
	
	/**
	 * Leaves ventana and repositorio null. Subclasses using this must set them before painting or
	 * reading keys.
	 */
	public PantallaPresentacion(){
		
	}

	public PantallaPresentacion(IVentana v,IRepositorioImagenes r) {
		ventana=v;
		repositorio = r;
	}
	/**
	 * Se carga la imagen de un fichero a traves del repositorio de imagenes
	 * @param nombreArchivo nombre de la imagen a cargar
	 * @return la imagen cargada
	 */
	protected Imagen cargarImagen(String nombreArchivo) {
		// Each call creates a new Persistencia and loads the image through the given repository.
		return (new Persistencia()).leerImagen(nombreArchivo, repositorio);
	}
	
	public abstract void pintar(Graphics g);
	public abstract void keyPressed(int keyCode);
	public abstract void keyReleased(int keyCode);
}
