/*
 * An end-to-end game across two JVMs. BlueCove's emulated Bluetooth server starts on a free port,
 * this MIDlet picks option 1, and TelefonoCliente is launched pointing at the same port. The child
 * prints tagged lines, a daemon reader puts them on lineas, and lineaDelCliente waits for each tag
 * in turn. The test checks that both phones share the seed, that a move made here reaches the
 * client, and that leaving here sends the client to its menu.
 */
package drabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import com.intel.bluetooth.rmi.Server;

import dortato.Aplicacion;
import dortato.Emulador;
import dortato.Estado;
import elementos.Jugador;
import vista.Ventana;

/**
 * Two phones, this JVM and a second one, meet through BlueCove's RMI service on localhost: this
 * one creates the game and plays the human, the other joins it and plays the alien.
 */
public class DosTelefonosTest {
    private Process cliente;
    /**
     * Hands lines from the reader thread to the test thread.
     */
    private final LinkedBlockingQueue<String> lineas = new LinkedBlockingQueue<String>();

    private String lineaDelCliente(String prefijo) throws Exception {
        StringBuffer visto = new StringBuffer();
        while (true) {
            // Each poll waits up to 90 s for the next line. Lines without the prefix are skipped
            // but kept for the failure message.
            String l = lineas.poll(90, TimeUnit.SECONDS);
            if (l == null) throw new AssertionError("the client phone did not report " + prefijo + ", it printed:" + visto);
            // Returns the text after the prefix, trimmed: "CLIENTE SEMILLA 42" gives "42".
            if (l.startsWith(prefijo)) return l.substring(prefijo.length()).trim();
            visto.append('\n').append(l);
        }
    }

    @After
    public void pararCliente() {
        // Ends the child JVM even when the test fails.
        if (cliente != null) cliente.destroy();
    }

    @Test
    public void crearYUnirseCompartenSemillaTeclasYElFinDeLaConexion() throws Exception {
        // Port 0 asks the system for a free port, which is closed at once so the RMI server can
        // bind it.
        ServerSocket libre = new ServerSocket(0);
        String puerto = String.valueOf(libre.getLocalPort());
        libre.close();
        // This JVM's emulated stack finds the server through this property; the child gets the
        // same value with -D.
        System.setProperty("bluecove.emu.rmiRegistryPort", puerto);
        Server.start(puerto);

        Aplicacion app = Emulador.arrancar();
        Ventana ventana = (Ventana) Emulador.campo(app, "ventana");
        Emulador.elegir(app, 1);

        // The child uses the same java binary and classpath, with the emulated Bluetooth stack.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true", "-Dbluecove.stack=emulator",
                "-Dbluecove.emu.rmiRegistryPort=" + puerto, TelefonoCliente.class.getName());
        // Stderr is merged into stdout so the reader sees everything the child prints.
        pb.redirectErrorStream(true);
        cliente = pb.start();
        final BufferedReader salida = new BufferedReader(new InputStreamReader(cliente.getInputStream()));
        Thread lector = new Thread() {
            public void run() {
                try {
                    // Ends at the child's end of stream; errors are ignored, as destroying the
                    // child closes the stream.
                    for (String l; (l = salida.readLine()) != null;) lineas.add(l);
                } catch (Exception e) {
                }
            }
        };
        lector.setDaemon(true);
        lector.start();

        Emulador.esperarEstado(app, Estado.PARTIDA_ACTIVA, 60000);
        ITerminalRemoto terminal = (ITerminalRemoto) Emulador.campo(app, "terminalRemoto");
        // The seeds are compared as text, since the client prints its seed.
        assertEquals(String.valueOf(terminal.leerSemillaAleatoria()), lineaDelCliente("CLIENTE SEMILLA"));

        final Jugador humano = (Jugador) Emulador.campo(Emulador.campo(app, "partidaActual"), "jugador");
        final int x = humano.getX();
        // RIGHT is held until the human has moved right, and only then released.
        ventana.keyPressed(ventana.getKeyCode(Canvas.RIGHT));
        Emulador.esperar(new Emulador.Condicion() {
            public boolean cumple() {
                return humano.getX() > x;
            }
        }, 10000);
        ventana.keyReleased(ventana.getKeyCode(Canvas.RIGHT));
        // The client prints its own view of this human as "old new" x.
        String[] visto = lineaDelCliente("CLIENTE HUMANO").split(" ");
        assertEquals(x, Integer.parseInt(visto[0]));
        assertTrue(Integer.parseInt(visto[1]) > x);

        // This phone leaves the game: the other one shows the lost connection and goes back to
        // its menu.
        Emulador.comando(app, "comandoFinPartida_Juego");
        // The lost-connection alert shows, with the game window behind it.
        assertEquals("javax.microedition.lcdui.Alert", lineaDelCliente("CLIENTE MENU"));
        // This phone also drops its connection. app() rereads the current MIDlet on each poll.
        Emulador.esperar(new Emulador.Condicion() {
            public boolean cumple() throws Exception {
                return Emulador.campo(app(), "terminalRemoto") == null;
            }
        }, 10000);
    }

    private static Aplicacion app() {
        return (Aplicacion) org.microemu.MIDletBridge.getCurrentMIDlet();
    }
}
