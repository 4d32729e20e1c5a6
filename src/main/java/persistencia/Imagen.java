/*
 * Pairs a platform Image with the numeric code used to look it up and with its width and height; a
 * size of -1 means not yet measured, which RepositorioImagenes.imagenesPreparadas treats as not
 * ready.
 */
package persistencia;

import javax.microedition.lcdui.Image;

public class Imagen {
    private Image imagen;
    private int ancho, alto, codigo;

    /**
     * An empty image: no picture and every number unset.
     */
    public Imagen() {
        imagen = null;
        ancho = -1;
        alto = -1;
        codigo = -1;
    }

    public Imagen(int nuevoCodigo, Image nuevaImagen, int nuevoAncho, int nuevoAlto) {
        imagen = nuevaImagen;
        ancho = nuevoAncho;
        alto = nuevoAlto;
        codigo = nuevoCodigo;
    }

    public int getAncho() {
        return ancho;
    }

    public int getAlto() {
        return alto;
    }

    public void setAncho(int nuevoAncho) {
        ancho = nuevoAncho;
    }

    public void setAlto(int nuevoAlto) {
        alto = nuevoAlto;
    }

    public void setImagen(Image nuevaImagen) {
        imagen = nuevaImagen;
    }

    public Image getImagen() {
        return imagen;
    }

    public int getCodigo() {
        return codigo;
    }
}
