/*
 * Checks that a full table of five scores takes only a score beating its lowest, and that it drops
 * the lowest to keep its order from highest to lowest.
 */
package persistencia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import dortato.Emulador;

public class RMSGameScoresTest {
    @BeforeClass
    public static void arrancar() throws Exception {
        // The RecordStore lives in MicroEmulator's runtime.
        Emulador.arrancar();
    }

    @Test
    public void conLaTablaLlenaSoloEntraQuienSuperaALaPeorYLaSustituye() {
        RMSGameScores rms = new RMSGameScores();
        // With an empty table any score, even 0, gets in.
        assertTrue(rms.esMaxPuntuacion(0));
        for (int i = 1; i <= 5; i++) rms.anadirPuntuacion(i * 10, "J" + i);
        // With 10 to 50 stored, 10 only ties the lowest and is refused, while 11 beats it.
        assertFalse(rms.esMaxPuntuacion(10));
        assertTrue(rms.esMaxPuntuacion(11));
        rms.anadirPuntuacion(5, "BAJO");
        // 5 is refused, and 35 takes the place of 10 in its rank.
        rms.anadirPuntuacion(35, "NUEVO");
        rms.cerrarConexionRMS();

        // Reopened so the order is read back from the record store.
        rms = new RMSGameScores();
        assertArrayEquals(new String[] { "J5 50", "J4 40", "NUEVO 35", "J3 30", "J2 20" }, rms.damePuntuaciones());
        rms.cerrarConexionRMS();
    }
}
