/*
 * Checks that with no reachable Bluetooth stack a connection attempt fails and the menu comes back
 * with no game or terminal left behind.
 */
package drabeRio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.Test;

import dortato.Aplicacion;
import dortato.Emulador;
import dortato.Estado;
import vista.IVentana;

public class SinBluetoothTest {
    @Test
    public void sinPilaBluetoothNoSeConectaYVuelveElMenu() throws Exception {
        // No BlueCove RMI service listens on this port, so the emulated stack cannot start.
        ServerSocket libre = new ServerSocket(0);
        // The port is freed right after being chosen, so nothing listens on it.
        System.setProperty("bluecove.emu.rmiRegistryPort", String.valueOf(libre.getLocalPort()));
        libre.close();
        Aplicacion app = Emulador.arrancar();

        // conectar(false) must report failure rather than throw.
        assertFalse(new TerminalBluetooth(app, (IVentana) Emulador.campo(app, "ventana")).conectar(false));

        // Option 1 tries again through the menu, which must return to PANTALLA_INICIO within 30 s.
        Emulador.elegir(app, 1);
        Emulador.esperarEstado(app, Estado.PANTALLA_INICIO, 30000);
        assertNull(Emulador.campo(app, "terminalRemoto"));
        assertNull(Emulador.campo(app, "partidaActual"));
    }
}
