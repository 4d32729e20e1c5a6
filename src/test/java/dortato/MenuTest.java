/*
 * Boots one MIDlet for the whole class and drives its start menu by sending key releases straight
 * to the Ventana from the test thread. The menu cursor and the game state are read through
 * reflection. Each test opens a screen from PANTALLA_INICIO and must leave the app back there,
 * because abrir asserts that state and the tests share one running app.
 */
package dortato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import persistencia.RMSGameScores;
import vista.Ventana;

/** The start menu and the screens it opens, driven by keys on the running MIDlet. */
public class MenuTest {
    private static Estado estado;
    private static Ventana ventana;

    /**
     * Runs once, since the emulator and its MIDlet keep running between tests.
     */
    @BeforeClass
    public static void arrancar() throws Exception {
        Aplicacion app = Emulador.arrancar();
        estado = (Estado) Emulador.campo(app, "estado");
        ventana = (Ventana) Emulador.campo(app, "ventana");
    }

    private static int opcion() throws Exception {
        return ((Integer) Emulador.campo(Emulador.campo(ventana, "pInicio"), "opcionSeleccionada")).intValue();
    }

    private static void tecla(int accion) {
        // Converts a game action to this window's key code and sends only the release.
        ventana.keyReleased(ventana.getKeyCode(accion));
    }

    /** Opens option i of the start menu, the way a user does: Down until it is lit, then FIRE. */
    private static void abrir(int i) throws Exception {
        assertEquals(Estado.PANTALLA_INICIO, estado.actual());
        while (opcion() != i) tecla(Canvas.DOWN);
        tecla(Canvas.FIRE);
    }

    @Test
    public void arrancaEnElMenuYElCursorDaLaVuelta() throws Exception {
        assertEquals(Estado.PANTALLA_INICIO, estado.actual());
        while (opcion() != 0) tecla(Canvas.DOWN);
        // From option 0, UP wraps to the last option, 5, and DOWN wraps back to 0.
        tecla(Canvas.UP);
        assertEquals(5, opcion());
        tecla(Canvas.DOWN);
        assertEquals(0, opcion());
    }

    @Test
    public void puntuacionesMuestraLoGuardadoConLaMejorPrimero() throws Exception {
        // Writes to the same record store the scores screen reads. Scores added as 100, 300, 200
        // must come back ordered by score.
        RMSGameScores rms = new RMSGameScores();
        rms.anadirPuntuacion(100, "ANA");
        rms.anadirPuntuacion(300, "LUIS");
        rms.anadirPuntuacion(200, "EVA");
        rms.cerrarConexionRMS();
        abrir(3);
        assertEquals(Estado.PANTALLA_PUNTUACIONES, estado.actual());
        String[] filas = (String[]) Emulador.campo(Emulador.campo(ventana, "pPunt"), "puntuaciones");
        assertArrayEquals(new String[] { "LUIS 300", "EVA 200", "ANA 100" }, filas);
        // A numeric key leaves the scores screen.
        ventana.keyReleased(Canvas.KEY_NUM7);
        assertEquals(Estado.PANTALLA_INICIO, estado.actual());
    }

    @Test
    public void creditosVuelvenAlMenuCuandoAcabaElTexto() throws Exception {
        abrir(4);
        assertEquals(Estado.PANTALLA_CREDITOS, estado.actual());
        Object creditos = Emulador.campo(ventana, "pCreditos");
        // Graphics on an off-screen image of the window's size, so pintar can run without the
        // display.
        javax.microedition.lcdui.Graphics g = Image.createImage(ventana.getAncho(), ventana.getAlto()).getGraphics();
        // Repaints until the credits hand back to the menu on their own, giving up after 2000
        // frames.
        for (int i = 0; i < 2000 && estado.actual() == Estado.PANTALLA_CREDITOS; i++) {
            ((vista.IVista) creditos).pintar(g);
        }
        assertEquals(Estado.PANTALLA_INICIO, estado.actual());
    }

    @Test
    public void ayudaVuelveConUnaTeclaNumerica() throws Exception {
        abrir(5);
        assertEquals(Estado.PANTALLA_AYUDA, estado.actual());
        // FIRE does not leave help; the numeric key below does.
        ventana.keyReleased(ventana.getKeyCode(Canvas.FIRE));
        assertEquals(Estado.PANTALLA_AYUDA, estado.actual());
        ventana.keyReleased(Canvas.KEY_NUM0);
        assertEquals(Estado.PANTALLA_INICIO, estado.actual());
    }
}
