/*
 * Plays one-player games through the start menu and the emulated MIDlet's own main loop, which
 * runs apart from the test. Tests read the game's private fields through Emulador and wait for
 * states or conditions with a time limit instead of ticking the game themselves. After each test
 * the game is ended or the end screen left, so the next test finds the start menu again. Covered
 * are walking, pausing, the end-game command, a victory whose score is typed in and stored, and
 * time running out.
 */
package partida;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import dortato.Aplicacion;
import dortato.Emulador;
import dortato.Estado;
import elementos.ItemSinConsumo;
import elementos.Jugador;
import persistencia.IRepositorioImagenes;
import persistencia.RMSGameScores;
import vista.IVista;
import vista.Ventana;

/** One-phone games started from the start menu and played by the MIDlet's own main loop. */
public class PartidaTest {
    private static Aplicacion app;
    private static Estado estado;
    private static Ventana ventana;

    @BeforeClass
    public static void arrancar() throws Exception {
        app = Emulador.arrancar();
        estado = (Estado) Emulador.campo(app, "estado");
        ventana = (Ventana) Emulador.campo(app, "ventana");
    }

    /** Chooses "one player" in the menu and waits for the game to be active. */
    private Partida jugar() throws Exception {
        // Waits up to 5 seconds for the start menu, picks its first entry and waits up to 10
        // seconds for play.
        Emulador.esperarEstado(app, Estado.PANTALLA_INICIO, 5000);
        Emulador.elegir(app, 0);
        Emulador.esperarEstado(app, Estado.PARTIDA_ACTIVA, 10000);
        return (Partida) Emulador.campo(app, "partidaActual");
    }

    /**
     * Waits for a new end screen that the main loop has painted, so the game's end steps, which
     * set the state before they build the screen, are over.
     */
    private static IVista pantallaFin(final Object antes) throws Exception {
        Emulador.esperarEstado(app, Estado.PANTALLA_FIN, 10000);
        Emulador.esperar(new Emulador.Condicion() {
            public boolean cumple() throws Exception {
                Object fin = Emulador.campo(ventana, "pFin");
                // Checking fin against antes rejects an end screen left from an earlier game, and
                // a delay counter under 25 is taken as proof that the loop has painted it.
                return fin != antes && ((Integer) Emulador.campo(fin, "contadorRetardo")).intValue() < 25;
            }
        }, 10000);
        return (IVista) Emulador.campo(ventana, "pFin");
    }

    private static int pasos(Partida p) throws Exception {
        return ((Integer) Emulador.campo(p, "pasosTranscurridos")).intValue();
    }

    @After
    public void volverAlMenu() throws Exception {
        // Ending the game by command goes back to the menu; an end screen has to be left
        // explicitly.
        if (estado.actual() == Estado.PARTIDA_ACTIVA) Emulador.comando(app, "comandoFinPartida_Juego");
        if (estado.actual() == Estado.PANTALLA_FIN) ventana.mostrarPantallaInicio();
    }

    @Test
    public void unJugadorEmpiezaDesdeElMenuYElHumanoAnda() throws Exception {
        Partida p = jugar();
        final Jugador humano = (Jugador) Emulador.campo(p, "jugador");
        assertEquals("elementos.Humano", humano.getClass().getName());
        final int x = humano.getX();
        ventana.keyPressed(ventana.getKeyCode(Canvas.LEFT));
        Emulador.esperar(new Emulador.Condicion() {
            public boolean cumple() {
                // More than 6 pixels left proves that the main loop moved the human, not a single
                // step.
                return humano.getX() < x - 6;
            }
        }, 5000);
        // Released so the human does not keep walking in later tests.
        ventana.keyReleased(ventana.getKeyCode(Canvas.LEFT));
    }

    @Test
    public void laPausaDetieneElJuegoHastaQueSeQuita() throws Exception {
        Partida p = jugar();
        Jugador humano = (Jugador) Emulador.campo(p, "jugador");
        Emulador.comando(app, "comandoPausa_Juego");
        // Gives the main loop time to see the pause before the step count is read.
        Thread.sleep(100);
        int pasos = pasos(p);
        int x = humano.getX();
        ventana.keyPressed(ventana.getKeyCode(Canvas.LEFT));
        Thread.sleep(300);
        // While paused the held key must neither add steps nor move the human.
        assertEquals(pasos, pasos(p));
        assertEquals(x, humano.getX());
        Emulador.comando(app, "comandoPausa_Juego");
        Thread.sleep(300);
        ventana.keyReleased(ventana.getKeyCode(Canvas.LEFT));
        // The key was still held during the 300 ms after unpausing, so steps grew and the human
        // moved left.
        assertTrue(pasos(p) > pasos);
        assertTrue(humano.getX() < x);
    }

    @Test
    public void elComandoFinPartidaVuelveAlMenu() throws Exception {
        jugar();
        Emulador.comando(app, "comandoFinPartida_Juego");
        // Checked at once, with no wait.
        assertEquals(Estado.PANTALLA_INICIO, estado.actual());
    }

    @Test
    public void cuatroCristalesDanLaVictoriaYLaPuntuacionSeGuarda() throws Exception {
        Partida p = jugar();
        Jugador humano = (Jugador) Emulador.campo(p, "jugador");
        IRepositorioImagenes repositorio = (IRepositorioImagenes) Emulador.campo(app, "repositorio");
        // Counting pockets down from 3 leaves pocket 0 active, and the fourth crystal ends the
        // game with the player as winner and a score of 120.
        humano.puntuacion(120);
        Object antes = Emulador.campo(ventana, "pFin");
        for (short i = 3; i >= 0; i--) {
            humano.setBolsilloActivo(i);
            humano.setBolsillo(new ItemSinConsumo("cristal", "3001", repositorio));
        }
        final IVista fin = pantallaFin(antes);
        assertEquals(IPartida.GANADOR_JUGADOR, p.getGanador());

        // The end screen takes keys once it has been painted 25 times.
        javax.microedition.lcdui.Graphics g = Image.createImage(ventana.getAncho(), ventana.getAlto()).getGraphics();
        for (int i = 0; i < 30; i++) fin.pintar(g);
        // Keys and commands go through the event thread, where the screen's handlers would
        // normally run.
        Emulador.enEventos(app, new Runnable() {
            public void run() {
                // Releasing key 5 on the painted end screen opens a text box for the name.
                fin.keyReleased(Canvas.KEY_NUM5);
            }
        });
        Emulador.esperar(new Emulador.Condicion() {
            public boolean cumple() {
                return Display.getDisplay(app).getCurrent() instanceof TextBox;
            }
        }, 5000);
        final TextBox caja = (TextBox) Display.getDisplay(app).getCurrent();
        caja.setString("ANA");
        final CommandListener oyente = (CommandListener) fin;
        Emulador.enEventos(app, new Runnable() {
            public void run() {
                // The OK command stores the name with the score and returns to the menu.
                oyente.commandAction(new Command("OK", Command.OK, 1), caja);
            }
        });

        assertEquals(Estado.PANTALLA_INICIO, estado.actual());
        RMSGameScores rms = new RMSGameScores();
        // A new connection reads the table back from the store, and this score must be its only
        // entry.
        assertArrayEquals(new String[] { "ANA 120" }, rms.damePuntuaciones());
        rms.cerrarConexionRMS();
    }

    @Test
    public void alAgotarseElTiempoAcabaLaPartida() throws Exception {
        Partida p = jugar();
        Object antes = Emulador.campo(ventana, "pFin");
        // 10 steps before the 25000 limit, so the game soon ends for lack of time and the step
        // count stops at 25000.
        Emulador.poner(p, "pasosTranscurridos", new Integer(24990));
        pantallaFin(antes);
        assertEquals(IPartida.TIEMPO_AGOTADO, p.getGanador());
        assertEquals(25000, pasos(p));
    }
}
