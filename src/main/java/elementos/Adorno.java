package elementos;

import javax.microedition.lcdui.Graphics;

import persistencia.IRepositorioImagenes;
import persistencia.Imagen;

import dortato.Global;
import dortato.PosicionXY;

/**
 * Adornos como cuadros, adornos mágicos en las paredes...
 */
public class Adorno extends Elemento{
    
    /* Imagen del adorno actual */
    
    private Imagen imagen;
    
    /**
     * Constructor del adorno, necesita de la imagen que tendrá y un repositorio
     * @param coordX posición en horizontal con respecto al origen de la habitación
     * @param coordY posición en vertical con respecto al origen de la habitación
     * @param archivoImagen nombre del archivo donde se encuentra la imagen
     * @param rep repositorio de imagenes donde se almacenará la imagen
     */
    public Adorno(int coordX, int coordY, String archivoImagen, IRepositorioImagenes rep){
        super(coordX, coordY, rep);
        // The image is read once here, through the persistencia and repositorio that the
        // superclass constructor sets, so super must run first. getAncho and getAlto take their
        // size from this image.
        imagen = persistencia.leerImagen(archivoImagen, repositorio);   
    }
    
    /**
     * Dibuja la imagen en pantalla teniendo en cuenta el posible desplazamiento de la habitación
     * @param g contexto gráfico donde pintar la imagen
     * @param desplazamiento posible desplazamiento de la habitación con respecto a la pantalla
     */
    public void paint(Graphics g, PosicionXY desplazamiento){
        // Coordinates are relative to the room origin, and adding the room's offset gives the
        // screen position. Example: pixel_x 20 with offset x 8 draws at x 28.
        Global.pintarImagen(g, imagen.getImagen(), pixel_x+desplazamiento.getX(), pixel_y+desplazamiento.getY());
    }
    
    /**
     * Devuelve el ancho en píxeles del adorno
     * @return ancho en píxeles del adorno
     */
    public int getAncho(){
        return imagen.getAncho();
    }
    
    /**
     * Devuelve el alto en píxeles del adorno.
     * @return alto en píxeles del adorno
     */
    public int getAlto(){
        return imagen.getAlto();
    }
}
