/*
 * Checks how the human moves between rooms and what rooms do with their aliens, driving the game
 * with key events and ticks. A move right through the door of room 1 must land in room (2, 1) at
 * that room's left door, with the map and both rooms updated. Walls must stop the human at x 112
 * minus its width, also in a room with no door on that side. Aliens in a room holding both players
 * must start dying at once and have their slots cleared later.
 */
package mapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dortato.Aplicacion;
import dortato.Emulador;
import elementos.Jugador;
import partida.Partida;

public class HabitacionTest {
    private static Aplicacion app;
    private Partida partida;
    private Jugador humano;
    private IMapa mapa;

    @BeforeClass
    public static void arrancar() throws Exception {
        app = Emulador.arrancar();
    }

    @Before
    public void nuevaPartida() throws Exception {
        partida = Emulador.partida(app);
        humano = (Jugador) Emulador.campo(partida, "jugador");
        mapa = (IMapa) Emulador.campo(partida, "mapaJuego");
    }

    private void andar(int ticks) {
        for (int i = 0; i < ticks; i++) partida.actualizarMundo();
    }

    @Test
    public void porLaPuertaDerechaSePasaALaHabitacionDeAlLado() {
        // Putting the human at the right door's y lets a straight move right go through the door.
        IHabitacion inicio = humano.getHabitacionActual();
        assertEquals(1, inicio.getX());
        humano.setY(inicio.getPuerta(1).getY());
        partida.eventoPulsarDerecha();
        // 40 ticks are enough to cross the room; the key is released so no later tick keeps
        // moving.
        andar(40);
        partida.eventoSoltarDerecha();
        IHabitacion nueva = humano.getHabitacionActual();
        assertEquals(2, nueva.getX());
        assertEquals(1, nueva.getY());
        assertSame(nueva, mapa.dameHabitacionJugador());
        assertSame(humano, nueva.dameJugador());
        assertEquals(null, inicio.dameJugador());
        // The human arrives at the new room's door 0, on the same y as that door.
        assertEquals(nueva.getPuerta(0).getY(), humano.getY());
    }

    @Test
    public void lasParedesDetienenAlJugadorYSinPuertaNoSeSale() {
        // No aliens hatch in the rooms entered, so nothing but walls is in the way.
        partida.setSePuedenCrearAliens(false);
        // Above the door the right wall stops the human at its edge.
        humano.setY(16);
        partida.eventoPulsarDerecha();
        andar(40);
        // The wall's inner edge is at x 112, so the human's right edge stops on it.
        assertEquals(112 - humano.getAncho(), humano.getX());
        assertEquals(1, humano.getHabitacionActual().getX());
        // The room on the right has no door on its right side.
        humano.setY(humano.getHabitacionActual().getPuerta(1).getY());
        // The right key is still held, so these 80 ticks take the human through the door and
        // across room 2 to its far wall.
        andar(80);
        assertEquals(2, humano.getHabitacionActual().getX());
        assertEquals(112 - humano.getAncho(), humano.getX());
    }

    @Test
    public void conLosDosJugadoresEnLaHabitacionSusAliensMuerenYDesaparecen() {
        // The array is the room's own, so the null checks below show that the room cleared its
        // slots.
        elementos.Alien[] aliens = humano.getHabitacionActual().getAliens();
        assertEquals(true, aliens[0] != null && aliens[1] != null);
        andar(1);
        // One tick with both players present is enough to start both aliens dying.
        assertEquals(true, aliens[0].muriendo() && aliens[1].muriendo());
        // 200 ticks are enough for the dying aliens to be removed from the room.
        andar(200);
        assertEquals(null, aliens[0]);
        assertEquals(null, aliens[1]);
    }
}
