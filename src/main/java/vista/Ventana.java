package vista;

import controlador.IControlador;
import controlador.Mensaje;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import partida.IPartida;

import persistencia.IRepositorioImagenes;
import persistencia.Persistencia;

import dortato.Estado;

/**
 * Ventana que se encarga de representar en pantalla los graficos que envia el controlador a partir de los cambios
 * realizados en los datos del modelo. Tambien contiene todos los listeners.
 */
public class Ventana extends GameCanvas implements IVentana{
    private IRepositorioImagenes repositorio;
    private IControlador controlador;
    private IVista pInicio;
    private IVista pFin = null;
    private IVista pPunt = null;
    private IVista pCreditos = null;
    private IVista pAyuda = null;
    private IVista pJuego = null;
    private IVista pCarga = null;
    private Estado estado; // Atributo con el monitor que posee el estado actual de la aplicacion

    private Graphics g;
    private Display display;
    /**
     * La ventana contiene los comandos necesarios para el control
     * de la interfaz.
     */
    private Command comandoSalir; // Comando para cerrar la aplicacion
    private Command comandoOk_Inicio;
    private Command comandoFinPartida_Juego;
    private Command comandoPausa_Juego;

    private final String textoMenus= "/res/datos/pantallas/menus.vs";
    private String[] textoMenusArr;

    public Ventana(Estado e, Display d) {
        // false keeps key events flowing to keyPressed and keyReleased instead of suppressing
        // them.
        super(false);
        // No full-screen mode: MicroEmulator hands the soft keys to the commands only on a normal
        // canvas, and in full screen they would reach keyPressed instead.
        estado = e;
        display = d;
        // GameCanvas returns its off-screen buffer here, so nothing shows until flushGraphics.
        g = getGraphics();
        // The file must hold at least four lines; indexes 0 to 3 label the four commands.
        textoMenusArr = new Persistencia().leerFicheroDeTexto(textoMenus);

        // Comandos
        comandoSalir = new Command(textoMenusArr[0], Command.EXIT, 3);
        comandoOk_Inicio = new Command(textoMenusArr[1], Command.OK, 1);
        comandoFinPartida_Juego = new Command(textoMenusArr[2], Command.BACK, 2);
        comandoPausa_Juego = new Command(textoMenusArr[3], Command.STOP, 1);

        setCommandListener(this);
    }

    /**
     * The cast requires pJuego to be a PantallaJuego that already exists, so mostrarPantallaJuego
     * must run first or this throws a NullPointerException.
     */
    public void setPartida(IPartida partida) {
        ((PantallaJuego) pJuego).setPartida(partida);
    }

    public void setControlador(IControlador c) {
        controlador = c;
    }

    public void pintar(){
        // Order matters: clear, draw, then flush the buffer to the display in one step.
        limpiarPantalla(g);
        pintar(g);
        flushGraphics();
    }

    /**
     * Dibuja el objeto actual en su pantalla correspondiente
     * @param g Contexto grafico donde se dibuja
     */
    public void pintar(Graphics g){
        switch(estado.actual()) {
            
            case Estado.PANTALLA_INICIO:
                if (pInicio != null) {
                    pInicio.pintar(g);
                }
                break;
            case Estado.PANTALLA_FIN:
                if (pFin != null) {
                    pFin.pintar(g);
                }
                break;
            case Estado.PANTALLA_PUNTUACIONES:
                if (pPunt != null) {
                    pPunt.pintar(g);
                }
                break;
            case Estado.PANTALLA_CREDITOS:
                if (pCreditos != null) {
                    pCreditos.pintar(g);
                }
                break;
            case Estado.PANTALLA_AYUDA:
                if (pAyuda != null) {
                    pAyuda.pintar(g);
                }
                break;
            case Estado.PARTIDA_ACTIVA:
                if (pJuego != null) {
                    pJuego.pintar(g);
                }
                break;
            case Estado.CARGANDO:
                if (pCarga != null) {
                   pCarga.pintar(g);
                }
                break;
            default:
                g.drawString("Error de estado de la aplicacion", 0, 0, Graphics.TOP|Graphics.LEFT);
        }
    }

    public int getAlto(){
        return getHeight();
    }

    public int getAncho(){
        return getWidth();
    }

    // Listeners de comandos
    public void commandAction(Command c, Displayable d) {
        if (c == comandoSalir) {
            controlador.setEstado(Estado.CERRAR_APLICACION);
        }else if(c == comandoOk_Inicio){
            // The OK command reuses the key path: it sends the key code mapped to FIRE, and the
            // start screen turns it back into the FIRE game action with getGameAction.
            keyReleased(this.getKeyCode(FIRE));
        }else if(c == comandoFinPartida_Juego){
            // 100 and 101 are not device key codes; these commands are only added on the game
            // screen, where keyReleased hands them on without translating them.
            keyReleased(BOTON_FIN_PARTIDA);
        }else if(c == comandoPausa_Juego){
            keyReleased(BOTON_PAUSA);
        }else if(c.getCommandType() == Command.EXIT){// Cualquier otro comando de salida
            controlador.setEstado(Estado.CERRAR_APLICACION);
        }
    }

    /**
     * Listener de boton soltado en cada una de las pantallas diferentes
     * @param keyCode   Id del boton pulsado.
     */
    public void keyReleased(int keyCode) {
        // States 2 to 5 and 8 call their screen without a null check, so each screen must exist
        // before its state is set, as the mostrarPantalla methods do.
        switch(estado.actual()) {
        case Estado.PANTALLA_INICIO:
            pInicio.keyReleased(this.getGameAction(keyCode));
            break;
         // Key releases are ignored while loading.
         case Estado.CARGANDO:
            break;
        case Estado.PANTALLA_FIN:
            pFin.keyReleased(keyCode);
            break;
        case Estado.PANTALLA_PUNTUACIONES:
            pPunt.keyReleased(keyCode);
            break;
        case Estado.PANTALLA_CREDITOS:
            pCreditos.keyReleased(keyCode);
            break;
        case Estado.PANTALLA_AYUDA:
            pAyuda.keyReleased(keyCode);
            break;
        case Estado.PARTIDA_ACTIVA:
            // 100 y 101 son los codigos que envian los comandos de fin de partida y pausa
            if (keyCode == BOTON_FIN_PARTIDA || keyCode == BOTON_PAUSA) {
                pJuego.keyReleased(keyCode);
            } else {
                pJuego.keyReleased(this.getGameAction(keyCode));
            }
            break;
        }
    }

    /**
     * Listener de boton presionado en cada una de las pantallas diferentes
     * @param keyCode   Id del boton pulsado.
     */
    public void keyPressed(int keyCode) {
        // Only the game screen receives key presses.
        switch(estado.actual()) {
        case Estado.PARTIDA_ACTIVA:
             pJuego.keyPressed(this.getGameAction(keyCode));
            break;
        }
    }

    /**
     * Pone el color a negro por defecto y lo pinta como fondo
     * @param g Context grafico donde se dibuja
     */
    public void limpiarPantalla(Graphics g){
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(),getHeight());
    }

    @Override
    public void mostrarPantallaInicio(){
        if (pInicio == null){
            // The screen is created before setEstado so that pintar and the key listeners never
            // see state 1 with no screen.
            pInicio = new PantallaInicio(this, repositorio);
        }
        controlador.setEstado(Estado.PANTALLA_INICIO);
        addCommand(comandoOk_Inicio);
        addCommand(comandoSalir);
        removeCommand(comandoFinPartida_Juego);
        removeCommand(comandoPausa_Juego);
    }
    
    public void mostrarPantallaFin(IPartida partida) {
        // Unlike the cached screens, this one is rebuilt on every call, so it always holds the
        // partida passed in.
        pFin = new PantallaFin(this, repositorio, partida);
        controlador.setEstado(Estado.PANTALLA_FIN);
        addCommand(comandoSalir);
        removeCommand(comandoOk_Inicio);
        removeCommand(comandoFinPartida_Juego);
        removeCommand(comandoPausa_Juego);
    }

    @Override
    public void mostrarPantallaPuntuaciones() {
        pPunt = new PantallaPuntuaciones(this, repositorio);
        controlador.setEstado(Estado.PANTALLA_PUNTUACIONES);
        addCommand(comandoSalir);
        removeCommand(comandoOk_Inicio);
        removeCommand(comandoFinPartida_Juego);
        removeCommand(comandoPausa_Juego);
    }

    @Override
    public void mostrarPantallaCreditos() {
        if (pCreditos == null){
            pCreditos = new PantallaCreditos(this, repositorio);
        }
        controlador.setEstado(Estado.PANTALLA_CREDITOS);
        ((PantallaCreditos) pCreditos).reiniciar();
        addCommand(comandoSalir);
        removeCommand(comandoOk_Inicio);
        removeCommand(comandoFinPartida_Juego);
        removeCommand(comandoPausa_Juego);
    }

    @Override
    public void mostrarPantallaAyuda() {
         if (pAyuda == null){
             pAyuda = new PantallaAyuda(this, repositorio);
         }
        controlador.setEstado(Estado.PANTALLA_AYUDA);
        addCommand(comandoSalir);
        removeCommand(comandoOk_Inicio);
        removeCommand(comandoFinPartida_Juego);
        removeCommand(comandoPausa_Juego);
    }

    public IControlador getControlador() {
        return controlador;
    }

    public void cargandoDatos(boolean cargando) {
    }

    @Override
    public void mostrarPantallaJuego(int mensaje) {
        // Unlike the other screens, this method does not call setEstado; it only passes mensaje to
        // actualizarModelo.
        controlador.actualizarModelo(mensaje);
        if (pJuego == null) {
            pJuego = new PantallaJuego(this, repositorio);
        }
        removeCommand(comandoOk_Inicio);
        removeCommand(comandoSalir);
        addCommand(comandoFinPartida_Juego);
        addCommand(comandoPausa_Juego);
    }

    @Override
    public void mostrarPantallaCarga() {
        controlador.actualizarModelo(Mensaje.MOSTRAR_PANTALLA_CARGA);
        if (pCarga == null){
            pCarga = new PantallaCarga(this);
        }
        removeCommand(comandoOk_Inicio);
        removeCommand(comandoSalir);
    }

    public void setRepositorio(IRepositorioImagenes rep) {
        repositorio = rep;
    }


    public Display getDisplay(){
        return display;
    }

}
