/*
 * Finds images by code and reports whether all have known sizes.
 */
package persistencia;

public interface IRepositorioImagenes {
    public Imagen cargarImagen(String nombreFichero) throws Exception;
    public boolean imagenesPreparadas();
}
