/*
 * Checks text reading: the first line gives how many lines follow, and comments and carriage
 * returns are dropped, while empty lines and empty list fields are kept.
 */
package persistencia;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PersistenciaTest {
    @Test
    public void leeTantasLineasComoDiceLaPrimeraSinComentariosNiRetornos() {
        String[] lineas = new Persistencia().leerFicheroDeTexto("/res/prueba.vs");
        assertArrayEquals(new String[] { "uno dos", "", "a;;b" }, lineas);
    }

    @Test
    public void lasListasGuardanLosCamposVacios() {
        Persistencia p = new Persistencia();
        assertArrayEquals(new String[] { "a", "", "b" }, p.leerLista("a;;b"));
        // An empty string is one empty field, not an empty array.
        assertArrayEquals(new String[] { "" }, p.leerLista(""));
    }
}
