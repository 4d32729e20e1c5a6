/*
 * Checks the aliens' movement strategies and the computer-controlled enemy. Aliens are built
 * directly, put in a room and stepped with actualizarEstado alone, without world ticks, so only
 * the strategy moves them. For the computer enemy, one-player games are built the same way the
 * application's window would be used, and they are run with actualizarMundo. These tests check
 * that it explores, collects items, and holds its fire when the human has left its line.
 */
package melrovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dortato.Aplicacion;
import dortato.Emulador;
import dortato.PosicionXY;
import elementos.Alien;
import elementos.ItemConConsumo;
import elementos.ItemSinConsumo;
import elementos.Jugador;
import mapa.IHabitacion;
import mapa.IMapa;
import partida.IPartida;
import partida.Partida;
import persistencia.IRepositorioImagenes;
import vista.IVentana;

public class EstrategiaTest {
    private static Aplicacion app;
    private static IRepositorioImagenes repositorio;
    private Partida partida;
    private Jugador humano;
    private IMapa mapa;

    @BeforeClass
    public static void arrancar() throws Exception {
        app = Emulador.arrancar();
        repositorio = (IRepositorioImagenes) Emulador.campo(app, "repositorio");
    }

    @Before
    public void nuevaPartida() throws Exception {
        partida = Emulador.partida(app);
        humano = (Jugador) Emulador.campo(partida, "jugador");
        mapa = (IMapa) Emulador.campo(partida, "mapaJuego");
    }

    /** A hatched alien of the given kind, made the way RepositorioAliens makes them. */
    private Alien alien(String tipo, IHabitacion h, int x, int y) {
        // The same one-image array serves for all three image sets of the alien.
        String[] imagen = { "6002" };
        // The alien is placed in slot 0 of the room, located and hatched, and only then moved to
        // the asked position, so tests choose where it starts.
        Alien a = new Alien(imagen, imagen, imagen, repositorio, tipo).creaNuevo();
        a.setHabitacion(h);
        h.getAliens()[0] = a;
        a.ubicar();
        a.nacer();
        a.setX(x);
        a.setY(y);
        return a;
    }

    /** A one-phone game, where the computer plays the alien. */
    private Partida partidaDeUnJugador() throws Exception {
        IVentana v = (IVentana) Emulador.campo(app, "ventana");
        // The window's size and the window itself are reused, so the game matches the one the
        // application would start in one-player mode.
        return new Partida(v.getAncho(), v.getAlto(), repositorio, v, IPartida.PARTIDA_MONOJUGADOR, null, false);
    }

    @Test
    public void elAleatorioAndaSinSalirDeLaHabitacion() {
        IHabitacion h = mapa.dameHabitacion(0, 0);
        // Over 500 steps the random alien must move at least once, stay inside the 120 by 120 room
        // and never collide with anything in it.
        Alien a = alien("aleatorio", h, 56, 40);
        boolean seMovio = false;
        for (int i = 0; i < 500; i++) {
            a.actualizarEstado();
            seMovio |= a.getX() != 56 || a.getY() != 40;
            assertTrue(a.getX() >= 0 && a.getX() <= 120 - a.getAncho());
            assertTrue(a.getY() >= 0 && a.getY() <= 120 - a.getAlto());
            assertEquals(null, h.hayColision(a));
        }
        assertTrue(seMovio);
    }

    @Test
    public void elRalentizadorMuerdeYRalentizaConPausaEntreAtaques() {
        // Started touching the human, one step bites for 10 (100 to 90) and slows the human; put
        // back beside it, the next step must not bite again straight away.
        Alien a = alien("ralentizador", humano.getHabitacionActual(), humano.getX() + humano.getAncho(), humano.getY());
        a.actualizarEstado();
        assertEquals(90, humano.vida());
        assertTrue(humano.estado_ralentizado() > 0);
        a.setX(humano.getX() + humano.getAncho());
        a.setY(humano.getY());
        a.actualizarEstado();
        assertEquals(90, humano.vida());
    }

    @Test
    public void elAlienQueDejaSinVidaAlJugadorNoMuere() throws Exception {
        for (String tipo : new String[] { "tonto", "aleatorio" }) {
            // Each alien type needs a fresh game, since the first pass leaves the human
            // unconscious.
            nuevaPartida();
            // Leaves 10 life, so one bite makes the human unconscious, and the biting alien must
            // not start dying.
            humano.quitaVida(90);
            Alien a = alien(tipo, humano.getHabitacionActual(), humano.getX() + humano.getAncho(), humano.getY());
            a.actualizarEstado();
            assertTrue(tipo, humano.estado_inconsciente());
            assertFalse(tipo, a.muriendo());
        }
    }

    @Test
    public void elTontoVaEnLineaRectaYGiraAlChocar() {
        IHabitacion h = mapa.dameHabitacion(0, 0);
        // From (20, 20) the first step goes straight down with x unchanged; after 60 steps it
        // rests on the bottom wall at 112 minus its height and has turned to walk left.
        Alien a = alien("tonto", h, 20, 20);
        int y = a.getY();
        a.actualizarEstado();
        assertEquals(20, a.getX());
        assertTrue(a.getY() > y);
        for (int i = 0; i < 60; i++) a.actualizarEstado();
        // Stopped by the bottom wall, it turns and walks along it.
        assertEquals(112 - a.getAlto(), a.getY());
        assertTrue(a.getX() < 20);
    }

    @Test
    public void elEnemigoDelOrdenadorSaleAExplorarYRecogeObjetos() throws Exception {
        Partida unJugador = partidaDeUnJugador();
        Jugador enemigo = (Jugador) Emulador.campo(unJugador, "enemigo");
        PosicionXY inicio = enemigo.getHabitacionActual().dameCoordenadas();
        boolean salio = false, recogio = false;
        // Runs up to 6000 ticks and stops early once both things were seen or the game is over;
        // leaving shows as a change of room coordinates, collecting as any of the four pockets
        // filled.
        for (int i = 0; i < 6000 && !(salio && recogio) && unJugador.partidaActiva(); i++) {
            unJugador.actualizarMundo();
            PosicionXY ahora = enemigo.getHabitacionActual().dameCoordenadas();
            salio |= ahora.getX() != inicio.getX() || ahora.getY() != inicio.getY();
            for (int b = 0; b < 4; b++) recogio |= enemigo.getBolsillo(b) != null;
        }
        assertTrue(salio);
        assertTrue(recogio);
    }

    @Test
    public void elEnemigoDelOrdenadorNoDisparaAUnSitioQueElHumanoYaDejo() throws Exception {
        Partida unJugador = partidaDeUnJugador();
        Jugador yo = (Jugador) Emulador.campo(unJugador, "jugador");
        Jugador enemigo = (Jugador) Emulador.campo(unJugador, "enemigo");
        IHabitacion h = yo.getHabitacionActual();
        // Both players share one room emptied of aliens and items, and only the enemy is armed,
        // with a bow.
        enemigo.cambioHabitacion(h);
        Arrays.fill(h.getAliens(), null);
        Arrays.fill(h.getItems(), null);
        yo.setBolsillo(new ItemSinConsumo("cristal", "3001", repositorio));
        enemigo.setBolsillo(new ItemConConsumo("arco", "3004", repositorio, 5, 1, 30, "/res/datos/proyectiles/flecha.vs"));
        enemigo.setX(16);
        enemigo.setY(16);
        yo.setX(96);
        // On the same row, one tick lets the enemy see the human in line before the human moves
        // away.
        yo.setY(16);
        unJugador.actualizarMundo();
        // Out of the enemy's row and column: it must walk into line before it shoots.
        yo.setX(72);
        yo.setY(96);
        for (int i = 0; i < 10; i++) {
            unJugador.actualizarMundo();
            // No arrow may appear in the room's first projectile slot during the next 10 ticks.
            assertNull(h.getProyectiles()[0]);
        }
    }
}
