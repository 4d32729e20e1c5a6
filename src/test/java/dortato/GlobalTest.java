/*
 * Checks Global.split on typical data lines, and checks that reseeding the shared Random replays
 * its numbers within range.
 */
package dortato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GlobalTest {
    @Test
    public void splitCortaEnCadaSeparadorYGuardaLosVacios() {
        assertArrayEquals(new String[] { "3", "3" }, Global.split("3 3", ' '));
        assertArrayEquals(new String[] { "Titulo", "texto largo" }, Global.split("Titulo;texto largo", ';'));
        // Two adjacent separators give an empty middle field.
        assertArrayEquals(new String[] { "a", "", "b" }, Global.split("a  b", ' '));
        // With no separator, the whole string is the only field.
        assertArrayEquals(new String[] { "solo" }, Global.split("solo", ' '));
    }

    @Test
    public void laMismaSemillaDaLaMismaSecuenciaDentroDelRango() {
        int[] primera = new int[50];
        Global.ponSemilla(1234567L);
        for (int i = 0; i < primera.length; i++) {
            primera[i] = Global.dameNumeroAleatorio(7);
            assertTrue(primera[i] >= 0 && primera[i] < 7);
        }
        int[] segunda = new int[50];
        // Reseeding with the same value restarts the sequence, so the next 50 draws must repeat.
        Global.ponSemilla(1234567L);
        for (int i = 0; i < segunda.length; i++) segunda[i] = Global.dameNumeroAleatorio(7);
        assertArrayEquals(primera, segunda);
    }
}
