/*
 * Reads counted text resources, images from a repository, and ';'-separated lists.
 */
package persistencia;

public interface IPersistencia {
    public String[] leerFicheroDeTexto(String fichero);
    public Imagen leerImagen(String fichero, IRepositorioImagenes repositorio);
    public String[] leerLista(String lista);
}
