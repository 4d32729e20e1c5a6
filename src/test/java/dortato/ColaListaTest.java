/*
 * Unit checks of Cola and Lista that use PosicionXY items whose x holds the expected position, so
 * each assertion reads order straight off the item.
 */
package dortato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ColaListaTest {
    private static int x(Copiable c) {
        return ((PosicionXY) c).getX();
    }

    @Test
    public void laColaGuardaElOrdenAlDarLaVueltaYAlCrecer() {
        Cola cola = new Cola();
        for (int i = 0; i < 6; i++) cola.encolar(new PosicionXY(i, 0));
        for (int i = 0; i < 6; i++) assertEquals(i, x(cola.desencolar()));
        // primero is now 6: the next items wrap round the array and then make it grow.
        for (int i = 0; i < 25; i++) cola.encolar(new PosicionXY(i, 0));
        assertEquals(25, cola.numElementos());
        // The copy is taken with 25 items. The original is then drained, yet the copy still has 25
        // items headed by item 0, so the two do not share storage.
        Cola copia = cola.copia();
        for (int i = 0; i < 25; i++) assertEquals(i, x(cola.desencolar()));
        assertTrue(cola.esVacia());
        assertNull(cola.desencolar());
        assertEquals(0, x(copia.getPrimero()));
        assertEquals(25, copia.numElementos());
    }

    @Test
    public void laListaBorraConcatenaYCopiaSinCompartirNodos() {
        Lista lista = new Lista();
        // Items 0 to 11 in order. Removing the last leaves actual on 10, and removing the first
        // leaves it on 1, with nothing before it.
        for (int i = 0; i < 12; i++) lista.insertarNodo(new PosicionXY(i, 0));
        lista.alFinal();
        lista.eliminarActual();
        assertEquals(10, x(lista.getActual()));
        lista.alPrincipio();
        lista.eliminarActual();
        assertEquals(1, x(lista.getActual()));
        assertFalse(lista.retroceder());
        // Concatenating the list with itself doubles its 10 items to 20, and the last item is
        // again 10.
        lista.concatenar(lista);
        assertEquals(20, lista.numElementos());
        lista.alFinal();
        assertEquals(10, x(lista.getActual()));
        // The copy is taken with actual on the last item, which is then changed through the copy
        // only.
        Lista copia = lista.copia();
        ((PosicionXY) copia.getActual()).setX(99);
        lista.alPrincipio();
        assertEquals(1, x(lista.getActual()));
        lista.vaciar();
        assertTrue(lista.vacia());
        // After vaciar there is no current item, so getActual gives null.
        assertNull(lista.getActual());
    }
}
