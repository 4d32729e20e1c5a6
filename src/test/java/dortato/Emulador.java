/*
 * A test harness that boots dortato.Aplicacion in MicroEmulator's headless runner on a daemon
 * thread and drives it from the test thread. Private state such as ventana, estado and pInicio is
 * reached by reflection through campo and poner. Every wait goes through esperar, which polls a
 * Condicion every 20 ms until a deadline. Keys and commands are pushed onto the emulator's event
 * thread with enEventos, so they run where the phone's own handlers run. arrancar comes first,
 * since the other helpers take the Aplicacion it returns.
 */
package dortato;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;

import partida.IPartida;
import partida.Partida;
import persistencia.IRepositorioImagenes;
import vista.IVentana;
import org.microemu.app.Headless;

import vista.Ventana;

/**
 * Starts the MIDlet in MicroEmulator's headless runtime, as a phone would, and reads the parts the
 * program joined.
 */
public class Emulador {
    /** The thread that runs startApp, and so the MIDlet's main loop. */
    public static Thread hilo;

    public static Aplicacion arrancar() throws Exception {
        hilo = new Thread() {
            public void run() {
                Headless.main(new String[] { "--appclassloader", "system", "dortato.Aplicacion" });
            }
        };
        // Daemon, so the runner thread does not keep the JVM alive once the tests end.
        hilo.setDaemon(true);
        hilo.start();
        // Waits up to 20 s until the current MIDlet is an Aplicacion and its Display shows a
        // Ventana, meaning startup has put the game window up.
        esperar(new Condicion() {
            public boolean cumple() {
                return MIDletBridge.getCurrentMIDlet() instanceof Aplicacion
                        && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof Ventana;
            }
        }, 20000);
        return (Aplicacion) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Opens option i of the start menu as a user does: Down until it is lit, then FIRE, on the
     * emulator's event thread like the phone's keys.
     */
    public static void elegir(Aplicacion app, final int i) throws Exception {
        final Ventana v = (Ventana) campo(app, "ventana");
        enEventos(app, new Runnable() {
            public void run() {
                try {
                    // The cursor wraps from 5 back to 0, as MenuTest shows, so any option from 0
                    // to 5 is reached wherever the cursor starts.
                    while (((Integer) campo(campo(v, "pInicio"), "opcionSeleccionada")).intValue() != i)
                        v.keyReleased(v.getKeyCode(javax.microedition.lcdui.Canvas.DOWN));
                } catch (Exception e) {
                    // Runnable.run cannot throw checked reflection exceptions, so they are
                    // wrapped.
                    throw new RuntimeException(e);
                }
                v.keyReleased(v.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
            }
        });
    }

    public static void esperarEstado(Aplicacion app, final int e, long ms) throws Exception {
        // The Estado object is read once and then polled.
        final Estado estado = (Estado) campo(app, "estado");
        try {
            esperar(new Condicion() {
                public boolean cumple() {
                    return estado.actual() == e;
                }
            }, ms);
        } catch (AssertionError x) {
            // Replaces the bare timeout with the state seen and the one expected.
            throw new AssertionError("state " + estado.actual() + ", waited for " + e);
        }
    }

    /**
     * Runs r on the emulator's event thread, where the phone runs key and command handlers, and
     * waits for it: MicroEmulator updates the soft-key commands on that thread.
     */
    public static void enEventos(Aplicacion app, final Runnable r) throws Exception {
        // A one-element array, so the anonymous Runnable can set a flag that a final local holds.
        final boolean[] hecho = { false };
        // callSerially queues r after the pending events, on the event thread.
        Display.getDisplay(app).callSerially(new Runnable() {
            public void run() {
                r.run();
                hecho[0] = true;
            }
        });
        // If r throws, hecho stays false and this fails after 5 s.
        esperar(new Condicion() {
            public boolean cumple() {
                return hecho[0];
            }
        }, 5000);
    }

    /** Runs the window's command held in that field, as its soft key does: on the event thread. */
    public static void comando(Aplicacion app, String nombre) throws Exception {
        final Ventana v = (Ventana) campo(app, "ventana");
        final Command c = (Command) campo(v, nombre);
        enEventos(app, new Runnable() {
            public void run() {
                // The window is passed as the Displayable, as its soft key would pass it.
                v.commandAction(c, v);
            }
        });
    }

    public interface Condicion {
        boolean cumple() throws Exception;
    }

    /** Waits up to ms milliseconds for the condition; fails the test when it never holds. */
    public static void esperar(Condicion c, long ms) throws Exception {
        long fin = System.currentTimeMillis() + ms;
        // The condition is tested before the deadline, so it is tried at least once even when ms
        // is 0.
        while (!c.cumple()) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /**
     * A game built with the running MIDlet's window and images but not handed to its main loop, so
     * a test drives it tick by tick. Built as the server's game without a terminal: the human is
     * this phone's player and the alien player stays still.
     */
    public static Partida partida(Aplicacion app) throws Exception {
        // The window and the repository are read from the running MIDlet's fields.
        IVentana v = (IVentana) campo(app, "ventana");
        return new Partida(v.getAncho(), v.getAlto(), (IRepositorioImagenes) campo(app, "repositorio"), v, IPartida.PARTIDA_MULTIJUGADOR_SERVIDOR, null, true);
    }

    /** Reads a private field, looking up the class hierarchy. */
    public static Object campo(Object o, String nombre) throws Exception {
        return buscar(o, nombre).get(o);
    }

    public static void poner(Object o, String nombre, Object valor) throws Exception {
        // Writes a field found the same way as campo.
        buscar(o, nombre).set(o, valor);
    }

    private static Field buscar(Object o, String nombre) throws Exception {
        // getDeclaredField only sees fields declared in that exact class, so the superclasses are
        // searched in turn; the first match wins.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                // Lets private fields be read and written.
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        // Thrown when no class in the hierarchy declares the name.
        throw new NoSuchFieldException(nombre);
    }
}
