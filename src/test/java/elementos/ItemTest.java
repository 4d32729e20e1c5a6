/*
 * Checks what each kind of item does when the human uses it from a pocket in a game driven tick by
 * tick. Food heals, weapons and projectiles hurt the alien player, shields, darkness and paralysis
 * set timed states, teleports move a player into the other's room, and crystals are only dropped
 * and picked up. The application is started once per class, and a game is fetched before each
 * test. Its human, alien player and map are read from the game's private fields, so tests can
 * place players and fill pockets directly. The helpers put the item in pocket 0, cycle the action
 * to hit/use, send the action event and run one tick, so every check follows at least one world
 * update.
 */
package elementos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dortato.Aplicacion;
import dortato.Emulador;
import mapa.IHabitacion;
import mapa.IMapa;
import partida.Partida;
import persistencia.IRepositorioImagenes;

/** Each item used from a pocket, as FIRE does with the hit/use action chosen with GAME_A. */
public class ItemTest {
    /**
     * Shared by every test; the image repository is read from it once so items can be built with
     * their images.
     */
    private static Aplicacion app;
    private static IRepositorioImagenes repositorio;
    private Partida partida;
    private Jugador humano, alien;
    private IMapa mapa;

    @BeforeClass
    public static void arrancar() throws Exception {
        app = Emulador.arrancar();
        repositorio = (IRepositorioImagenes) Emulador.campo(app, "repositorio");
    }

    @Before
    public void nuevaPartida() throws Exception {
        // Fetched again before each test, so the fields below always refer to the current game's
        // players and map.
        partida = Emulador.partida(app);
        humano = (Jugador) Emulador.campo(partida, "jugador");
        alien = (Jugador) Emulador.campo(partida, "enemigo");
        mapa = (IMapa) Emulador.campo(partida, "mapaJuego");
    }

    /**
     * One tick is one call to actualizarMundo; durations and projectile flight in the tests are
     * counted in these ticks.
     */
    private void andar(int ticks) {
        for (int i = 0; i < ticks; i++) partida.actualizarMundo();
    }

    private void ponerAccion(int accion) {
        // A change of action only shows after a world update, hence the tick inside the loop; the
        // loop would not end if the wanted action never came round.
        while (humano.getAccionActual() != accion) {
            partida.eventoCambioAccion();
            andar(1);
        }
    }

    /** Puts the item in the first pocket and uses it. */
    private Item usar(Item item) {
        // The active pocket is chosen first because setBolsillo fills the active pocket, as the
        // crystal loop in PartidaTest also relies on.
        humano.setBolsilloActivo((short) 0);
        humano.setBolsillo(item);
        ponerAccion(Jugador.ACCION_GOLPEAR_USAR);
        // The action event is acted on during the next tick, so the item's effect is visible only
        // after andar(1).
        partida.eventoAccion();
        andar(1);
        return item;
    }

    private Item conConsumo(String tipo, String imagen, int cantidad, int efecto, String fichero) {
        // The fourth argument is how many uses the item has and the sixth its effect value; the
        // last one is the projectile data file, null for items that fire nothing.
        return new ItemConConsumo(tipo, imagen, repositorio, cantidad, 1, efecto, fichero);
    }

    /** Puts the alien player on the human's right, touching it, the human facing it. */
    private void alienAlLado(int distancia) {
        // With distancia 0 the alien's left edge lies on the human's right edge; larger values
        // leave that many pixels between them.
        alien.setX(humano.getX() + humano.getAncho() + distancia);
        alien.setY(humano.getY());
    }

    @Test
    public void laComidaCuraHastaCienYSeAcaba() {
        // 50 + 30 gives 80 and the item stays with one use left; the second use would give 110 but
        // life stops at 100, and the last use empties the pocket.
        humano.vida = 50;
        Item comida = usar(conConsumo("comida", "3006", 2, 30, null));
        assertEquals(80, humano.vida());
        assertSame(comida, humano.getBolsillo(0));
        partida.eventoAccion();
        andar(1);
        assertEquals(100, humano.vida());
        assertNull(humano.getBolsillo(0));
    }

    @Test
    public void laEspadaQuitaTreintaYElPunetazoDos() {
        // The tests take the alien's life to start at 100: the sword leaves 70, then with an empty
        // pocket the same action is a punch that takes 2 more, leaving 68.
        alienAlLado(0);
        usar(new ItemSinConsumo("espada", "3003", repositorio));
        assertEquals(70, alien.vida());
        humano.setBolsillo(null);
        partida.eventoAccion();
        andar(1);
        assertEquals(68, alien.vida());
    }

    @Test
    public void elArcoDisparaFlechasQueAlcanzanAlEnemigo() {
        // The alien stands 40 pixels clear of the human, so the arrow has to travel; firing takes
        // one of the 5 uses (4 left), and 10 ticks are enough for the hit of 30.
        humano.setX(20);
        alienAlLado(40);
        Item arco = usar(conConsumo("arco", "3004", 5, 30, "/res/datos/proyectiles/flecha.vs"));
        assertTrue(humano.getHabitacionActual().getProyectiles()[0] instanceof Flecha);
        assertEquals(4, arco.cantidadRestante);
        andar(10);
        assertEquals(70, alien.vida());
    }

    @Test
    public void laFlechaEnDiagonalAvanzaLoMismoPorCadaEje() {
        humano.setX(40);
        humano.setY(60);
        // Holding up and right together makes the arrow diagonal; one tick must move it 6 on x and
        // 6 on y, not a shorter step on each axis.
        partida.eventoPulsarArriba();
        partida.eventoPulsarDerecha();
        usar(conConsumo("arco", "3004", 5, 30, "/res/datos/proyectiles/flecha.vs"));
        Proyectil flecha = humano.getHabitacionActual().getProyectiles()[0];
        int x = flecha.getX(), y = flecha.getY();
        andar(1);
        assertEquals(x + 6, flecha.getX());
        assertEquals(y - 6, flecha.getY());
    }

    @Test
    public void elHechizoAlcanzaYExplota() {
        humano.setX(20);
        alienAlLado(40);
        // The spell hits for 20 (100 to 80) within 10 ticks, then needs up to 10 more to finish
        // exploding and be marked for removal from the room.
        usar(conConsumo("basico", "3005", 10, 20, "/res/datos/proyectiles/hechizo.vs"));
        Proyectil hechizo = humano.getHabitacionActual().getProyectiles()[0];
        assertTrue(hechizo instanceof HechizoBasico);
        andar(10);
        assertEquals(80, alien.vida());
        andar(10);
        assertTrue(hechizo.getEliminar());
    }

    @Test
    public void elEscudoProtegeYNoSeSueltaHastaQueSeAcaba() {
        // With one use and effect 200 the shield makes the human invulnerable, so quitaVida(30)
        // takes nothing; it cannot be dropped while active and leaves the pocket once its 201
        // ticks are over.
        Item escudo = usar(conConsumo("escudo", "3007", 1, 200, null));
        assertTrue(humano.estado_invulnerable() > 0);
        assertEquals(0, humano.quitaVida(30));
        assertEquals(100, humano.vida());
        assertFalse(escudo.sePuedeSoltar());
        andar(201);
        assertNull(humano.getBolsillo(0));
    }

    @Test
    public void elNocturnoDejaAOscurasAlEnemigo() {
        usar(conConsumo("nocturno", "3008", 1, 200, null));
        // One tick after use the 200-tick darkness is already running on the alien, while the user
        // stays unaffected.
        assertTrue(alien.estado_a_oscuras() > 190);
        assertEquals(0, humano.estado_a_oscuras());
    }

    @Test
    public void elTemporalParalizaAlEnemigoYDetieneLosAliensMientrasDura() {
        // For its 100 ticks the alien is paralysed and no new aliens hatch; once it ends the item
        // leaves the pocket and hatching is allowed again.
        usar(conConsumo("temporal", "3009", 1, 100, null));
        assertTrue(alien.estado_paralizado() > 90);
        assertFalse(partida.sePuedenCrearAliens());
        andar(100);
        assertNull(humano.getBolsillo(0));
        assertTrue(partida.sePuedenCrearAliens());
    }

    @Test
    public void elTeletransporteLlevaJuntoAlEnemigo() {
        // The alien is moved to room (0, 1); teleporting must move the human there and update the
        // map, both rooms' player slots, and put the human at x 72 on the alien's row.
        IHabitacion inicio = humano.getHabitacionActual();
        IHabitacion otra = mapa.dameHabitacion(0, 1);
        alien.cambioHabitacion(otra);
        alien.setX(60);
        alien.setY(60);
        usar(new ItemSinConsumo("teletransporte", "3002", repositorio));
        assertSame(otra, humano.getHabitacionActual());
        assertSame(otra, mapa.dameHabitacionJugador());
        assertSame(humano, otra.dameJugador());
        assertSame(alien, otra.dameEnemigo());
        assertNull(inicio.dameJugador());
        assertEquals(72, humano.getX());
        assertEquals(60, humano.getY());
    }

    @Test
    public void elAlienSeTeletransportaComoEnemigoDeLaHabitacionDelHumano() {
        // The alien player uses the item through its own methods instead of the game's key events;
        // it must become the enemy of the human's room, and its old room must lose it.
        IHabitacion inicio = humano.getHabitacionActual();
        IHabitacion otra = mapa.dameHabitacion(0, 1);
        alien.cambioHabitacion(otra);
        alien.setBolsillo(new ItemSinConsumo("teletransporte", "3002", repositorio));
        while (alien.getAccionActual() != Jugador.ACCION_GOLPEAR_USAR) {
            alien.cambioAccion();
            andar(1);
        }
        alien.ejecutarAccion();
        andar(1);
        assertSame(inicio, alien.getHabitacionActual());
        assertSame(humano, inicio.dameJugador());
        assertSame(alien, inicio.dameEnemigo());
        assertSame(inicio, mapa.dameHabitacionEnemigo());
        assertSame(inicio, mapa.dameHabitacionJugador());
        assertNull(otra.dameEnemigo());
    }

    @Test
    public void enLaMismaHabitacionElTeletransporteNoSacaAlJugadorDeElla() {
        // With both players in one room the human lands beside the alien, at x 42, and the room
        // still holds it as its player.
        alien.setX(30);
        alien.setY(80);
        usar(new ItemSinConsumo("teletransporte", "3002", repositorio));
        assertSame(humano, humano.getHabitacionActual().dameJugador());
        assertEquals(42, humano.getX());
    }

    @Test
    public void loSoltadoQuedaEnLaHabitacionYSePuedeRecogerPeroUnCristalNoSeUsa() {
        // Using a crystal does nothing and it stays in the pocket; dropping moves it into the
        // room's item slot 0, and picking up returns it and empties that slot.
        Item cristal = usar(new ItemSinConsumo("cristal", "3001", repositorio));
        assertSame(cristal, humano.getBolsillo(0));
        ponerAccion(Jugador.ACCION_SOLTAR);
        partida.eventoAccion();
        andar(1);
        assertNull(humano.getBolsillo(0));
        assertSame(cristal, humano.getHabitacionActual().getItems()[0]);
        ponerAccion(Jugador.ACCION_AGARRAR);
        partida.eventoAccion();
        andar(1);
        assertSame(cristal, humano.getBolsillo(0));
        assertNull(humano.getHabitacionActual().getItems()[0]);
    }
}
