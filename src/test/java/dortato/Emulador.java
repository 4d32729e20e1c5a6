package dortato;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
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
        hilo.setDaemon(true);
        hilo.start();
        esperar(new Condicion() {
            public boolean cumple() {
                return MIDletBridge.getCurrentMIDlet() instanceof Aplicacion
                        && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof Ventana;
            }
        }, 20000);
        return (Aplicacion) MIDletBridge.getCurrentMIDlet();
    }

    public interface Condicion {
        boolean cumple() throws Exception;
    }

    /** Waits up to ms milliseconds for the condition; fails the test when it never holds. */
    public static void esperar(Condicion c, long ms) throws Exception {
        long fin = System.currentTimeMillis() + ms;
        while (!c.cumple()) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Reads a private field, looking up the class hierarchy. */
    public static Object campo(Object o, String nombre) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(nombre);
    }
}
