package dortato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import vista.Ventana;

public class SalirTest {
    @Test
    public void elComandoSalirTerminaElBuclePrincipal() throws Exception {
        Aplicacion app = Emulador.arrancar();
        Ventana ventana = (Ventana) Emulador.campo(app, "ventana");
        ventana.commandAction((Command) Emulador.campo(ventana, "comandoSalir"), ventana);
        Emulador.hilo.join(5000);
        assertFalse(Emulador.hilo.isAlive());
        assertEquals(Estado.CERRAR_APLICACION, ((Estado) Emulador.campo(app, "estado")).actual());
    }
}
