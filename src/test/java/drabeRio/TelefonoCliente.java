/*
 * The client side of DosTelefonosTest. It boots its own MIDlet, joins with menu option 2 and
 * prints CLIENTE lines that the parent matches by prefix, so their tags and order must stay as the
 * parent expects.
 */
package drabeRio;

import dortato.Aplicacion;
import dortato.Emulador;
import dortato.Estado;
import elementos.Jugador;

/**
 * The second phone of DosTelefonosTest, run in a JVM of its own: it joins the game from its menu
 * and reports on standard output what it sees.
 */
public class TelefonoCliente {
    public static void main(String[] args) throws Exception {
        // Ends the JVM whatever happens: the emulator's threads would keep it alive.
        try {
            Aplicacion app = Emulador.arrancar();
            Emulador.elegir(app, 2);
            Emulador.esperarEstado(app, Estado.PARTIDA_ACTIVA, 60000);
            ITerminalRemoto t = (ITerminalRemoto) Emulador.campo(app, "terminalRemoto");
            System.out.println("CLIENTE SEMILLA " + t.leerSemillaAleatoria());
            // The other phone's human is held in this game's enemigo field.
            final Jugador humano = (Jugador) Emulador.campo(Emulador.campo(app, "partidaActual"), "enemigo");
            final int x = humano.getX();
            // Waits up to 60 s for the human to move, then prints its old and new x.
            Emulador.esperar(new Emulador.Condicion() {
                public boolean cumple() {
                    return humano.getX() != x;
                }
            }, 60000);
            System.out.println("CLIENTE HUMANO " + x + " " + humano.getX());
            Emulador.esperarEstado(app, Estado.PANTALLA_INICIO, 30000);
            // Back in the menu, the main loop drops the closed connection.
            final Aplicacion a = app;
            // The parent's leaving must reach this phone, which drops terminalRemoto once it is
            // back in the menu.
            Emulador.esperar(new Emulador.Condicion() {
                public boolean cumple() throws Exception {
                    return Emulador.campo(a, "terminalRemoto") == null;
                }
            }, 60000);
            // Prints the class of what the display shows, which the parent expects to be the
            // lost-connection Alert.
            System.out.println("CLIENTE MENU " + javax.microedition.lcdui.Display.getDisplay(app).getCurrent().getClass().getName());
        } finally {
            System.exit(0);
        }
    }
}
