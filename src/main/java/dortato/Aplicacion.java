/*
 * Runs the game as a MIDlet: the constructor builds one shared Estado and gives it to a
 * Controlador and a Ventana that are linked to each other, then loads the images. startApp enters
 * a loop that starts a game when the state asks for one, advances the active game and repaints.
 * ThreadCrearPartida builds each game and may first connect a remote terminal. The loop and that
 * thread share only Estado and this object's fields, and CERRAR_APLICACION ends both the loop and
 * the MIDlet.
 */
package dortato;

import drabeRio.ITerminalRemoto;
import drabeRio.TerminalBluetooth;

import controlador.Controlador;
import controlador.IControlador;
import controlador.Mensaje;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import partida.IPartida;
import partida.Partida;

import persistencia.IRepositorioImagenes;
import persistencia.RepositorioImagenes;

import vista.IVentana;
import vista.Ventana;

public class Aplicacion extends MIDlet{     
    private IRepositorioImagenes repositorio;  
    private Estado estado;   
    private IControlador controlador;
    private IVentana ventana;      
    private IPartida partidaActual;
    private ThreadCrearPartida threadCrearPartida;
    private Display display; 
    private ITerminalRemoto terminalRemoto = null;

    /**
     * The controller and view are linked both ways before the first actualizarVista. The loading
     * screen is requested before RepositorioImagenes is built, because that constructor reads
     * every listed image, and the start screen is requested only afterwards.
     */
    public Aplicacion(){
        display = Display.getDisplay(this);
        estado = new Estado();
        controlador = new Controlador(estado);
        ventana = new Ventana(estado, display);
        controlador.setVista(ventana);         
        ventana.setControlador(controlador);
        controlador.actualizarVista(Mensaje.MOSTRAR_PANTALLA_CARGA);       
        repositorio = new RepositorioImagenes();
        ventana.setRepositorio(repositorio);
        controlador.actualizarVista(Mensaje.MOSTRAR_PANTALLA_INICIO);        
    }
    
    public void startApp() throws MIDletStateChangeException {                           
        display.setCurrent((Ventana)ventana);
        // jugar returns only once the state becomes CERRAR_APLICACION, so startApp stays in the
        // loop for the whole run.
        jugar();        
    }
    
    protected void pauseApp() {
        if (partidaActual != null) partidaActual.pausar();
    }
    
    public void destroyApp(boolean unconditional) {
        // Only the state changes here; jugar sees it on its next pass and calls notifyDestroyed.
        controlador.setEstado(Estado.CERRAR_APLICACION);
    }
    
    /**
     * Builds a game on its own thread, so waiting for images or a connection happens outside the
     * main loop; it writes partidaActual, terminalRemoto and the state of the enclosing
     * Aplicacion.
     */
    private static class ThreadCrearPartida extends Thread {
        private int _tipoPartida;
        private MIDlet app;
        final Aplicacion aplicacion;
        public ThreadCrearPartida(Aplicacion aplicacion, int tipoPartida, MIDlet app) {
            this.aplicacion = aplicacion;
            _tipoPartida = tipoPartida;    
            this.app = app;
        }
        public void run() {
            
            // Spins until every image reports a size; each false call measures one image, so the
            // wait ends after at most one call per unsized image.
            while (!aplicacion.repositorio.imagenesPreparadas()){
            }
            
            boolean iniciarPartida = true;

            // 1: monojugador, 2: servidor, 3: cliente
            if(_tipoPartida != IPartida.PARTIDA_MONOJUGADOR) {
                // Any multiplayer type gets a remote terminal: conectar(true) for the server and
                // conectar(false) for the client, and the result decides whether the game starts.
                aplicacion.terminalRemoto = new TerminalBluetooth(app, aplicacion.ventana);
                if(_tipoPartida == IPartida.PARTIDA_MULTIJUGADOR_SERVIDOR) {
                    iniciarPartida = aplicacion.terminalRemoto.conectar(true);
                } else if(_tipoPartida == IPartida.PARTIDA_MULTIJUGADOR_CLIENTE) {
                	iniciarPartida = aplicacion.terminalRemoto.conectar(false);
                }
            }

            if(iniciarPartida) {
                // The final flag is true only when this side is the server.
                aplicacion.partidaActual = new Partida(aplicacion.ventana.getAncho(),
                                                       aplicacion.ventana.getAlto(), 
                                                       aplicacion.repositorio, 
                                                       aplicacion.ventana, 
                                                       _tipoPartida, 
                                                       aplicacion.terminalRemoto,
                                                       _tipoPartida == IPartida.PARTIDA_MULTIJUGADOR_SERVIDOR);
                aplicacion.ventana.setPartida(aplicacion.partidaActual);
                aplicacion.estado.set(Estado.PARTIDA_ACTIVA);
            } else {
            	// A failed connection is closed and the field cleared, so neither actualizarMundo
            	// nor a later game reuses it.
            	if(aplicacion.terminalRemoto != null) {
            		aplicacion.terminalRemoto.desconectar();    
            		aplicacion.terminalRemoto = null;
            	}
                aplicacion.controlador.actualizarVista(Mensaje.MOSTRAR_PANTALLA_INICIO);
            }            
        }
    }        
    
    /**
     * Maps the Estado request code to the IPartida type, e.g.
     * INICIAR_PARTIDA_MULTIJUGADOR_SERVIDOR (11) becomes PARTIDA_MULTIJUGADOR_SERVIDOR; any other
     * value leaves tipo at 0.
     */
    private void iniciarPartida(int tipoPartida) {
        int tipo = 0;
        switch (tipoPartida) {
            case Estado.INICIAR_PARTIDA_MONOJUGADOR:
                tipo = IPartida.PARTIDA_MONOJUGADOR;
                break;

            case Estado.INICIAR_PARTIDA_MULTIJUGADOR_SERVIDOR:
                tipo = IPartida.PARTIDA_MULTIJUGADOR_SERVIDOR;
                break;

            case Estado.INICIAR_PARTIDA_MULTIJUGADOR_CLIENTE:
                tipo = IPartida.PARTIDA_MULTIJUGADOR_CLIENTE;
                break;
        }
        // The loading view is set before the thread starts, so the main loop never sees the
        // INICIAR_PARTIDA_* state again and starts a second game.
        controlador.actualizarVista(Mensaje.MOSTRAR_PANTALLA_CARGA);
        threadCrearPartida = new ThreadCrearPartida(this, tipo, this);
        threadCrearPartida.start();
    }
    
    private void jugar() {   
        while (estado.actual() != Estado.CERRAR_APLICACION){      
            if (estado.actual() == Estado.INICIAR_PARTIDA_MONOJUGADOR || 
                estado.actual() == Estado.INICIAR_PARTIDA_MULTIJUGADOR_SERVIDOR || 
                estado.actual() == Estado.INICIAR_PARTIDA_MULTIJUGADOR_CLIENTE) 
                iniciarPartida(estado.actual());            
            actualizarMundo();       
            pintarMundo();                              
            try {Thread.sleep(50);} catch (InterruptedException e) {}
        }                
        this.notifyDestroyed();  
    }
   
    public void pintarMundo(){
        ventana.pintar();
    }
   
    public void actualizarMundo(){
        // During a game the world advances; back on the start screen, a terminal left over from a
        // multiplayer game is disconnected and dropped.
        if (estado.actual() == Estado.PARTIDA_ACTIVA && partidaActual != null) {
            partidaActual.actualizarMundo();
        } else if (estado.actual() == Estado.PANTALLA_INICIO && terminalRemoto != null) {
        	terminalRemoto.desconectar();
        	terminalRemoto = null;        	
        }
    }
       
    /**
     * Unlike destroyApp alone, this tells the platform at once that the MIDlet has ended, without
     * waiting for the loop.
     */
    public void Exit(){
        this.destroyApp(false);
        this.notifyDestroyed();
    }
    
}
