/*
 * Checks that the exit command, run on the event thread, sets CERRAR_APLICACION and lets the
 * startApp thread end within five seconds.
 */
package dortato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SalirTest {
    @Test
    public void elComandoSalirTerminaElBuclePrincipal() throws Exception {
        Aplicacion app = Emulador.arrancar();
        Emulador.comando(app, "comandoSalir");
        Emulador.hilo.join(5000);
        assertFalse(Emulador.hilo.isAlive());
        assertEquals(Estado.CERRAR_APLICACION, ((Estado) Emulador.campo(app, "estado")).actual());
    }
}
