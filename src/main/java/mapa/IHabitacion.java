package mapa;

import elementos.Adorno;
import elementos.Alien;
import elementos.Elemento;
import elementos.ElementoAnimado;
import elementos.Item;
import elementos.Jugador;
import elementos.Proyectil;

import javax.microedition.lcdui.Graphics;

import dortato.PosicionXY;

public interface IHabitacion {
	
	//constantes que definen el tamaño de la habitación
	public static final int NUMERO_CELDAS=15;
	/**
	 * The room is 15 by 15 cells over 120 by 120 pixels, so ANCHO_CELDA is 120/15 = 8 pixels per
	 * cell. Both sizes must divide evenly, or the integer division drops the remainder. Partida
	 * centres the room and places the panel below it from the pixel size.
	 */
	public static final int NUMERO_PIXELS=120;
	
	//constantes para generación de los elementos de la habitación
	public static final String rutaFicheroObjetos="/res/datos/mapa/habitaciones/objetos/";			//ruta en la que se encuentra la info de disposición de objetos en Habitaciones
	/**
	 * These three are folder prefixes ending in a slash, so a file name is appended directly to
	 * them.
	 */
	public static final String rutaFicheroLibres="/res/datos/mapa/habitaciones/libres/";			//ruta en la que se encuentra la info de las partes libres de la habitación
	public static final String rutaFicheroPuertas="/res/datos/mapa/habitaciones/puertas/";			//ruta en la que se encuentra la info de disposición de puertas en Habitaciones
	
	//ancho en píxeles de cada celda
	public static final int ANCHO_CELDA=NUMERO_PIXELS/NUMERO_CELDAS; 
	
	public static final int MAX_NUM_ITEMS_HABITACION = 3; 
	
	public static final int MAX_NUM_ALIENS_HABITACION = 2;  
	
	public static final int MAX_NUM_PROYECTILES_HABITACION = 4;  
	
	/**
	 * Comprueba si ha habido colisión con algún elemento de la habitación, estos pueden ser adornos, objetos, enemigos o solo obstáculos.
	 * @param c: el elemento que vamos a comprobar si colisiona
	 * @return: el elemento con el que podemos colisionar o null en otro caso.
	 */
	public Elemento hayColision(Elemento c);
	
	/**
	 * Comprueba si un proyectil que dispara el jugador colisiona
	 * @param p: el proyectil
	 * @return: el elemento con el que podamos colisionar, null si no se da ninguna colisión.
	 */
	public ElementoAnimado hayColisionProyectil(Proyectil p);
	
	
	
	/**
	 * Resuelve la colisión entre dos elementos.
	 * @param jugador: el que colisiona
	 * @param otro: el elemento con el que se ha colisionado.
	 */
	public void resuelveColision(ElementoAnimado jugador, Elemento otro);
	
	
	
	
	/**
	 * Comprueba si ha habido contacto, este método se usa cuando el jugador pulsa la tecla de acción para ver si lo recoge. 
	 * @param jugador: el que realiza la acción, con su pos y rango. 
	 * @return: el Item con el que podemos entrar en contacto a esa altura. Para poder recogerlo. 
	 */
	public Item hayContactoAgarrar(Jugador jugador);
	
	
	/**
	 * Comprueba si ha habido contacto, este método se usa cuando el jugador pulsa la tecla de acción para ver si hay enemigos sobre los que
	 * realizar una acción. 
	 * @param jugador: el que realiza la acción, con su pos y rango. 
	 * @return: los ElementoAnimado con los que podemos entrar en contacto. 
	 */
	public ElementoAnimado[] hayContactoGolpeo(ElementoAnimado jugador);
	
	
	/**
	 * Takes the alien as the acting side and returns players, the reverse direction of
	 * hayContactoGolpeo.
	 */
	public Jugador[] hayContactoGolpeoAlien(Alien alien);
	
	
	
	/**
	 * Método que se usa para pintar la habitación y todos sus elementos. 
	 * @param g
	 */
	public void paint(Graphics g);
	
	/**
	 * Devuelve el desplazamiento necesario en la vista para poder pintar la habitación
	 * @return
	 */
	public PosicionXY getDesplazamiento();
	
	/**
	 * Para poner el jugador de la habitación. 
	 * @param jugador: el jugador que se ha movido a esta habitación. 
	 */
	public void setJugador(Jugador jugador);
	
	
	/**
	 * In both role layouts Partida passes the Extraterrestre here and the Humano to setJugador,
	 * whichever of the two plays on this device.
	 */
	public void setEnemigo(Jugador jugador);
	
	
	/**
	 * Para obtener el jugador de la habitación.
	 * @return
	 */
	public Jugador dameJugador();
	
	
	/*
	 * Para obtener el enemigo del jugador de la habitación.
	 * @return
	 */
	public Jugador dameEnemigo();
	
	
	
	
	public PosicionXY dameCoordenadas();
	
	/**
	 * Devuelve el mapa en el que se encuentra esta habitación
	 */
	public IMapa getMapa();
	
	
	/**
	 * Mapa calls this on every dameHabitacion lookup, not once per room, so it must be safe to run
	 * repeatedly.
	 */
	public void construirHabitacion();
	
	
	public void abandonar();
	
	/**
	 * Mapa calls this with null for the starting room, before any player object exists.
	 */
	public void acceder(Jugador j);
	
	/**
	 * Para añadir items a la habitación
	 * @param i
	 */
	public void ponItem(Item i);
	
	
	/**
	 * Intenta colocar un item en una habitación
	 * @param i: Item a colocar
	 * @return true si pudo colocarlo, false en caso contrario
	 */
	public boolean trataDeUbicarItem(Item i);
	
	public void eliminar(ElementoAnimado item);
	
	/**
	 * Coloca un proyectil lanzado por el jugador
	 * @return false si no puede lanzar proyectil
	 */
	public boolean setProyectil(Jugador j,Proyectil p);
	
	
	/**
	 * Partida calls this each tick for both the player's room and the enemy's room.
	 */
	public void actualizarEstado();
	
	public int getX();
	
	public int getY();
	
	
	
	public PosicionXY getPuerta(int i);
	
	public Adorno[] getAdornos();
	
	public Item[] getItems();
	
	public Proyectil[] getProyectiles();
	
	public Alien[] getAliens();
	
	/**
	 * Comprueba si ha habido contacto
	 * @param jugador: el que realiza la acción, con su pos y rango. 
	 * @param e: el Elemento del que queremos comprobar si se da la colisión. 
	 * @param local: indica si debe usar el rango horizontal local o el global.
	 * @return verdadero si se dio contacto o falso en caso contrario.
	 */
	public boolean hayContactoLocal(ElementoAnimado jugador,Elemento e, boolean local);
}
