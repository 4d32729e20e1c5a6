package partida;

import controlador.Mensaje;

import drabeRio.Evento;
import drabeRio.ITerminalRemoto;

import elementos.Extraterrestre;
import elementos.Humano;
import elementos.Jugador;

import melrovik.EstrategiaEnemigo;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;

import mapa.IHabitacion;
import mapa.IMapa;
import mapa.Mapa;

import persistencia.IPersistencia;
import persistencia.IRepositorioAliens;
import persistencia.IRepositorioImagenes;
import persistencia.Imagen;
import persistencia.Persistencia;
import persistencia.RepositorioAliens;

import dortato.Cola;
import dortato.Estado;
import dortato.Global;
import dortato.PosicionXY;

import vista.IVentana;

/**
 * One game holds both characters, the map and the time bar. Each local input is applied to jugador
 * and sent as a numeric code, and tratarEvento applies the same code to enemigo on the other
 * device, so both sides need the same code table.
 */
public class Partida implements IPartida{


	//Rutas a los ficheros
	private final String rutaDatosGlobal="/res/datos/global.vs";		//fichero con la información global (fondo por defecto, imágenes del panel, texto de pausa)

	
	private Jugador jugador, enemigo;							//Personajes del juego
	private IMapa mapaJuego; 									//mapa que contiene las habitaciones (que contienen todos los elementos del juego)
	private IRepositorioImagenes repositorio;					//almacena todas las imágenes mientras dura la partida
	private IRepositorioAliens repAliens;						//almacena todas las implementaciones posibles de los aliens
	
	private int pasosTranscurridos;								//indica el tiempo de juego que se lleva
	private boolean partidaActiva;								//indica si estamos jugando o no
	private IVentana ventana;									//ventana en la que se pinta la partida, necesario para pintar los paneles de información
	
	//atributos de la pantalla del juego
	private Imagen[] imagenesPanel;								//información que contendrán los paneles inferiores de juego;
	private int[] colores;										//colores para la barra de tiempo: si queda poco tiempo parpadea alternando entre ellos
	private int indiceColor;
	private int contadorFrames;
	private final int NUM_FRAMES_COLOR=3;						//controla el número de frames antes de que el color de la barra de tiempo cambie
	private final int PORCENTAJE=5;							//la barra de tiempo empieza a parpadear cuando queda 1/PORCENTAJE del tiempo de partida
	private boolean quedaPocoTiempo=false;						//indica si queda poco tiempo o no
	private int ganador=0;										//indica quien es el ganador en caso de que la partida haya acabado: 0 mientras no acabe,
																// luego GANADOR_JUGADOR, GANADOR_ADVERSARIO o TIEMPO_AGOTADO
	
	private boolean pintarEnemigo;								//indica si se debe pintar la pantalla del enemigo o no
	
	private ITerminalRemoto terminalRemoto;						//para enviar y recibir datos
	
	private boolean crearAliens;								//indica si se pueden crear aliens
	
	private boolean rolesCambiados;								//true si el jugador del dispositivo es el Extraterrestre
	
	private boolean partidaPausada;								//indica si el juego está o no pausado
	private String textoPausa;									//String con el mensaje a mostrar en el panel del juego.
	
	private boolean esServidor;			//indica si el dispositivo es el servidor (true) o el cliente (false).
	
	private Cola colaEventos;				//Cola donde van almacenándose los eventos recibidos hasta que son tratados en cada vuelta
	
	
	public Partida(int anchoVista, int altoVista, IRepositorioImagenes r, IVentana v, int tipoPartida,
					ITerminalRemoto t, boolean servidor){
		
		colaEventos=new Cola();
		if(t!=null)
			t.setColaEventos(colaEventos);
		esServidor=servidor;
		partidaPausada=false;
		terminalRemoto=t;
		
		Long sem=null;
		
		if(tipoPartida==PARTIDA_MONOJUGADOR || tipoPartida==PARTIDA_MULTIJUGADOR_SERVIDOR){
			long semilla=System.currentTimeMillis();
			if(terminalRemoto!=null)
				terminalRemoto.setSemillaAleatoria(semilla);
			// The seed must be set before new Mapa runs, because the map places items at random.
			// With the same seed, both devices get the same rooms for them.
			Global.ponSemilla(semilla);
		}else{
			// A client game requires a non-null terminal here, since the seed is read from it.
			sem=terminalRemoto.leerSemillaAleatoria();
			terminalRemoto.enviar(Evento.EVENTO_NINGUNO);
			Global.ponSemilla(sem);
		}
		crearAliens=true;
		
		ventana=v;
		
		repositorio=r;
		repAliens=new RepositorioAliens(r);
		
		IPersistencia persistencia=new Persistencia();
		
		//devuelvo la información global del juego
		String[] datos=persistencia.leerFicheroDeTexto(rutaDatosGlobal);
		
		//leo el archivo que contiene la ruta de las imágenes para el panel de juego
		String[] imagenes=persistencia.leerFicheroDeTexto(datos[1]);
		
		//coloco los valores iniciales de las imágenes del panel
		imagenesPanel=new Imagen[imagenes.length];
		for(int i=0; i < imagenes.length; i++){
			imagenesPanel[i]=persistencia.leerImagen(imagenes[i], repositorio);
			
			// 255 is blue and 0xFF0000 is red in the RGB values Graphics.setColor takes; the
			// blinking bar alternates between them.
			colores=new int[2];
			colores[0]=255;
			colores[1]=0xFF0000;
			
			indiceColor=0;
			
			contadorFrames=0;
		}
		
		// The rooms get the screen height minus the first panel image's height; for example, 160 -
		// 40 leaves 120. Panel image 0 must therefore exist.
		mapaJuego=new Mapa(anchoVista, altoVista-imagenesPanel[0].getAlto(),
				datos[0], repositorio, repAliens, this);
		
		textoPausa=datos[2];
		
		Humano humano;
		Extraterrestre extraterrestre;
		
		if(tipoPartida==PARTIDA_MONOJUGADOR){
			humano=new Humano(null, repositorio);
			extraterrestre=new Extraterrestre(new EstrategiaEnemigo(), repositorio);
		}else{
			humano=new Humano(null, repositorio);
			extraterrestre=new Extraterrestre(null, repositorio);
			
		}
		
		//Si la partida es multijugador y somos el cliente, jugamos como extraterrestre
		if(tipoPartida!=PARTIDA_MONOJUGADOR && !esServidor){
			//pongo el jugador del dispositivo final como extraterrestre (por defecto es Humano)
			rolesCambiados=true;
			
			// The local Extraterrestre still takes the enemy's room and registers through
			// setEnemigo, so room roles stay tied to the characters, not to the device.
			jugador=extraterrestre;
			enemigo=humano;
			
			//hago que el jugador tenga de habitación la habitación del enemigo y viceversa
			jugador.setHabitacion(mapaJuego.dameHabitacionEnemigo());
			mapaJuego.dameHabitacionEnemigo().setEnemigo(jugador);
	
			enemigo.setHabitacion(mapaJuego.dameHabitacionJugador());
			mapaJuego.dameHabitacionJugador().setJugador(enemigo);
		
		}else{//si estamos jugando en modo monojugador o somos el servidor
			jugador=humano;
			enemigo=extraterrestre;
			
			rolesCambiados=false;
			
			jugador.setHabitacion(mapaJuego.dameHabitacionJugador());
			(mapaJuego.dameHabitacionJugador()).setJugador(jugador);
			
			enemigo.setHabitacion(mapaJuego.dameHabitacionEnemigo());
			(mapaJuego.dameHabitacionEnemigo()).setEnemigo(enemigo);
		}
		
		// Each character needs the other set as its enemy before the first update.
		jugador.setEnemigo(enemigo);
		enemigo.setEnemigo(jugador);
		

		pasosTranscurridos=0;
		partidaActiva=true;			//Fase de juego activa
	}
	
	
	/**
	 *@see {@link partida.IPartida#partidaActiva()}
	 */
	public boolean partidaActiva(){
		return partidaActiva;
	}
	

	/**
	 *@see {@link partida.IPartida#pintar(Graphics)}
	 */
	public void pintar(Graphics g){
		
		//pinto el fondo negro
		g.setColor(0x000000);
		g.fillRect(0, 0, ventana.getAncho(), ventana.getAlto());

		IHabitacion habitacionParaPintar;
		if(!pintarEnemigo){
			habitacionParaPintar=jugador.getHabitacionActual();
		}else{
			habitacionParaPintar=enemigo.getHabitacionActual();
		}
		habitacionParaPintar.paint(g);
		
		//variables de desplazamiento de la vista de habitación
		PosicionXY despl=new PosicionXY(Math.max(ventana.getAncho()/2-(IHabitacion.NUMERO_PIXELS/2), 0),
				habitacionParaPintar.getDesplazamiento().getY()+IHabitacion.NUMERO_PIXELS);
		
		//pinto el panel de información inferior si cabe
		int escalaX=1;
		
		//en el caso de que el panel no quepa en la pantalla, lo subimos hasta que quede pegado al borde inferior
		int altoVentana=ventana.getAlto();
		// The panel starts right under the 120-pixel room, at x = max(width/2 - 60, 0). For
		// example, a room offset of y 10 puts it at 130; a 30-pixel panel in a 150-pixel window
		// would end at 160, so it moves up to 120.
		int inicioPanel=despl.getY();
		int altoPanel=imagenesPanel[0].getAlto();
		
		if((inicioPanel+altoPanel)>altoVentana){
			despl.setY(ventana.getAlto()-imagenesPanel[0].getAlto());
		}
		
		//dibujo la imagen del panel
		Global.pintarImagen(g, imagenesPanel[0].getImagen(), despl.getX(), despl.getY());
		
		//dibujo la barrita de tiempo
		int alturaBarra=20*(25000-pasosTranscurridos)/25000;
		
		//dibujo primero de negro para borrar lo anterior
		g.setColor(0x000000);
		// The bar is 20 pixels for 25000 steps; after 12500 steps it is 20*12500/25000 = 10 pixels
		// high.
		g.fillRect(despl.getX()+58*escalaX, despl.getY()+3, 3*escalaX, 20);
		
		//dibujo el borde de la barrita
		g.setColor(255);
		g.drawRect(despl.getX()+58*escalaX, despl.getY()+3, 3*escalaX, 20);
		
		
		//pinto el interior de la barrita y le pongo parpadeo si queda poco tiempo
		if(!quedaPocoTiempo){
			// This turns on once 25000/5 = 5000 steps or fewer remain, that is from step 20000,
			// and never turns off.
			quedaPocoTiempo=(25000-pasosTranscurridos)<=25000/PORCENTAJE;
		}else{
			// While blinking, the colour switches every 3 frames.
			contadorFrames=(contadorFrames+1)%NUM_FRAMES_COLOR;
			if(contadorFrames==0)
				indiceColor=(indiceColor+1)%2;
		}
		g.setColor(colores[indiceColor]);
		// The bar is filled from the bottom, leaving the top 20 - alturaBarra pixels as cleared.
		g.fillRect(despl.getX()+58*escalaX, despl.getY()+3+(20-alturaBarra), 3*escalaX, alturaBarra);
		
		//pinto la información de los paneles individuales
		if(rolesCambiados){		//si el jugador del dispositivo es el extraterrestre
			((Extraterrestre)jugador).paintPanel(g, despl);
			((Humano)enemigo).paintPanel(g, despl);
		}else{
			((Humano)jugador).paintPanel(g, despl);
			((Extraterrestre)enemigo).paintPanel(g, despl);
		}

		//pinto primero los dos background
		Global.pintarImagen(g, imagenesPanel[1].getImagen(), despl.getX()+4*escalaX, despl.getY()+3);
		// Each panel image is drawn twice, with the second copy 64 pixels to the right, one box
		// per character.
		Global.pintarImagen(g, imagenesPanel[1].getImagen(), despl.getX()+4*escalaX+64*escalaX, despl.getY()+3);

		
		//pinto los iconos de cada cuadro del panel
		Global.pintarImagen(g, imagenesPanel[2].getImagen(), despl.getX()+16*escalaX, despl.getY()+3);
		Global.pintarImagen(g, imagenesPanel[2].getImagen(), despl.getX()+16*escalaX+64*escalaX, despl.getY()+3);
		
			
		Global.pintarImagen(g, imagenesPanel[3].getImagen(), despl.getX()+16*escalaX, despl.getY()+13);
		Global.pintarImagen(g, imagenesPanel[3].getImagen(), despl.getX()+16*escalaX+64*escalaX, despl.getY()+13);
		

		Global.pintarImagen(g, imagenesPanel[4].getImagen(), despl.getX()+4*escalaX, despl.getY()+13);
		Global.pintarImagen(g, imagenesPanel[4].getImagen(), despl.getX()+4*escalaX+64*escalaX, despl.getY()+13);
		
		//si el juego está parado, pintamos también el mensaje de PAUSA
		if(partidaPausada){

			g.setColor(0xFFFF00);
			g.drawString(textoPausa, ventana.getAncho()>>1, altoVentana>>1, Graphics.TOP|Graphics.HCENTER);
			
		}
	}
	

	
	
	/**
	 *@see {@link partida.IPartida#eventoPulsarArriba()}
	 */
	public void eventoPulsarArriba(){
		jugador.moverArriba();
		// Each code sent by these methods must match a case in tratarEvento.
		enviarEvento(Evento.EVENTO_PULSAR_ARRIBA);
	}
	
	
	/**
	 *@see {@link partida.IPartida#eventoPulsarAbajo()}
	 */
	public void eventoPulsarAbajo(){
		jugador.moverAbajo();
		enviarEvento(Evento.EVENTO_PULSAR_ABAJO);
	}
	
	/**
	 *@see {@link partida.IPartida#eventoPulsarDerecha()}
	 */
	public void eventoPulsarDerecha(){
		jugador.moverDerecha();
		enviarEvento(Evento.EVENTO_PULSAR_DERECHA);
	}
	
	
	/**
	 *@see {@link partida.IPartida#eventoPulsarIzquierda()}
	 */
	public void eventoPulsarIzquierda(){
		jugador.moverIzquierda();
		enviarEvento(Evento.EVENTO_PULSAR_IZQUIERDA);
	}
	
	/**
	 *@see {@link partida.IPartida#eventoSoltarArriba()}
	 */
	public void eventoSoltarArriba(){
		jugador.detenerArriba();
		enviarEvento(Evento.EVENTO_SOLTAR_ARRIBA);
	}
	
	
	/**
	 *@see {@link partida.IPartida#eventoSoltarAbajo()}
	 */
	public void eventoSoltarAbajo(){
		jugador.detenerAbajo();
		enviarEvento(Evento.EVENTO_SOLTAR_ABAJO);
	}
	
	
	/**
	 *@see {@link partida.IPartida#eventoSoltarDerecha()}
	 */
	public void eventoSoltarDerecha(){
		jugador.detenerDerecha();
		enviarEvento(Evento.EVENTO_SOLTAR_DERECHA);
	}
	
	
	/**
	 *@see {@link partida.IPartida#eventoSoltarIzquierda()}
	 */
	public void eventoSoltarIzquierda(){
		jugador.detenerIzquierda();
		enviarEvento(Evento.EVENTO_SOLTAR_IZQUIERDA);
	}
	
	
	/**
	 *@see {@link partida.IPartida#eventoAccion()}
	 */
	public void eventoAccion(){
		jugador.ejecutarAccion();
		enviarEvento(Evento.EVENTO_ACCION);
	}
	
	/**
	 *@see {@link partida.IPartida#eventoCambioAccion()}
	 */
	public void eventoCambioAccion(){
		jugador.cambioAccion();

		enviarEvento(Evento.EVENTO_PULSAR_CAMBIO_ACCION);
	}
	
	
	public void eventoPausa(){
		partidaPausada=!partidaPausada;
		// This toggles here and sends EVENTO_PAUSA, which toggles the other side too, so both must
		// start in the same state to stay in step.
		enviarEvento(Evento.EVENTO_PAUSA);
	}
	
	
	public void pausar(){
		partidaPausada=true;
		enviarEvento(Evento.EVENTO_PAUSA_SEGURA);
	}
	
	
	
	/**
	 *@see {@link partida.IPartida#actualizarMundo()}
	 */
	public void actualizarMundo(){
		
		//si el terminal remoto no es null y la conexión no funciona, salgo del juego
		if(terminalRemoto==null || (terminalRemoto!=null && terminalRemoto.conexionOK())){
			
			if(partidaPausada){
				// Paused, nothing moves and the clock stands still, but the other phone's events
				// are still read and the end of this tick is still sent, so a pause toggled there
				// gets through.
				if(terminalRemoto!=null){
					tratarColaEventos();
					terminalRemoto.enviar(Evento.EVENTO_ACTUALIZAR);
				}
			}else{
				mapaJuego.dameHabitacionJugador().actualizarEstado();
				// A room that holds both players is updated once, like any other.
				if(mapaJuego.dameHabitacionEnemigo()!=mapaJuego.dameHabitacionJugador())
					mapaJuego.dameHabitacionEnemigo().actualizarEstado();

			
				// 25000 steps is the game length, the same figure the time bar uses in pintar.
				if(pasosTranscurridos<25000){
				
				
					if(terminalRemoto==null){
						jugador.actualizarEstado();
						enemigo.actualizarEstado();
					}else{
					
						// The server updates jugador first and the client updates enemigo first. Roles
						// are swapped on the client, so both devices update the Humano before the
						// Extraterrestre.
						if(esServidor){
						
							tratarColaEventos();
							jugador.actualizarEstado();
							enemigo.actualizarEstado();
						
							// EVENTO_ACTUALIZAR marks the end of this tick's events; tratarColaEventos on the
							// other device stops at it.
							terminalRemoto.enviar(Evento.EVENTO_ACTUALIZAR);
						
						}else{
							tratarColaEventos();
							enemigo.actualizarEstado();
							jugador.actualizarEstado();
						
							terminalRemoto.enviar(Evento.EVENTO_ACTUALIZAR);
						}
					}
				
				
					pasosTranscurridos++;
				}else{
					finTiempo();
				}
			}
			
		}else if(terminalRemoto!=null && !terminalRemoto.conexionOK()){
			
			
			String mensajeError=terminalRemoto.getMensajeErrorConexion();
			
			// The error message is split as "title;text", so it needs at least one ';' or index 1
			// throws.
			Global.showAlertAndExit(Global.split(mensajeError, ';')[0], 
					Global.split(mensajeError, ';')[1], 
					AlertType.ERROR, ventana, ventana.getDisplay());
			
			ventana.getControlador().actualizarVista(Mensaje.MOSTRAR_PANTALLA_INICIO);
			
		}
	}
	
	
	
	
	
	/**
	 * Termina la partida indicando quién ha ganado.
	 * @param j: el jugador que ha ganado la partida.
	 */
	public void finPartida(Jugador j){
		partidaActiva=false;		//ya no estamos jugando
		
		// The controller receives this game before the state change to PANTALLA_FIN and the view
		// update.
		ventana.getControlador().setPartida(this);		//actualizo la partida en el controlador
		
		// j is compared by identity with the local character. The code sent depends on the
		// character, not the device: GANA_HUMANO or GANA_EXTRATERRESTRE.
		if(j==jugador){
			ganador=GANADOR_JUGADOR;
			
			if(rolesCambiados){
				//gana el extraterrestre
				enviarEvento(Evento.EVENTO_FIN_PARTIDA_GANA_EXTRATERRESTRE);
			}else{
				//gana el humano
				enviarEvento(Evento.EVENTO_FIN_PARTIDA_GANA_HUMANO);
			}
		}else{
			ganador=GANADOR_ADVERSARIO;
			
			if(rolesCambiados){
				//gana el humano
				enviarEvento(Evento.EVENTO_FIN_PARTIDA_GANA_HUMANO);
			}else{
				//gana el extraterrestre
				enviarEvento(Evento.EVENTO_FIN_PARTIDA_GANA_EXTRATERRESTRE);
			}
		}
		
	
		//cambio el estado del controlador
		ventana.getControlador().setEstado(Estado.PANTALLA_FIN);
	
		//y aviso al controlador de que el juego ha terminado.
		ventana.getControlador().actualizarVista(Mensaje.MOSTRAR_PANTALLA_FIN);
	}	
	
	
	/**
	 *@see {@link partida.IPartida#getGanador()}
	 */
	public int getGanador(){
		return ganador;
	}
	
	
	/**
	 *@see {@link partida.IPartida#getPuntuacionJugador()}
	 */
	public long getPuntuacionJugador(){
		return jugador.getPuntuacion();
	}
	
	
	/**
	 *@see {@link partida.IPartida#getPuntuacionAdversario()}
	 */
	public long getPuntuacionAdversario(){
		return enemigo.getPuntuacion();
	}
	

	
	
	/**
	 *@see {@link partida.IPartida#eventoPulsarPantallaEnemigo()}
	 */
	public void eventoPulsarPantallaEnemigo(){
		pintarEnemigo=true;
		enviarEvento(Evento.EVENTO_PULSAR_VER_PANTALLA_ENEMIGO);
	}
	
	
	/**
	 *@see {@link partida.IPartida#eventoSoltarPantallaEnemigo()}
	 */
	public void eventoSoltarPantallaEnemigo(){
		pintarEnemigo=false;
		enviarEvento(Evento.EVENTO_SOLTAR_VER_PANTALLA_ENEMIGO);
	}
	
	
	/**
	 *@see {@link partida.IPartida#pintarPantallaEnemigo()}
	 */
	public boolean pintarPantallaEnemigo(){
		return pintarEnemigo;
	}
	
	
	
	/**
	 *@see {@link partida.IPartida#setSePuedenCrearAliens(boolean)}
	 */
	public void setSePuedenCrearAliens(boolean sePuede){
		crearAliens=sePuede;
	}
	
	
	/**
	 *@see {@link partida.IPartida#sePuedenCrearAliens()}
	 */
	public boolean sePuedenCrearAliens(){
		return crearAliens;
	}
	
	
	
	/**
	 * Envía el evento al terminal remoto, si lo hay
	 */
	private void enviarEvento(int evento){
		if(terminalRemoto!=null)
			terminalRemoto.enviar(evento);
	}
	



	/**
	 *@see {@link partida.IPartida#rolesCambiados()}
	 */
	public boolean rolesCambiados(){
	
		return rolesCambiados;
	}
	
	//trata los eventos recibidos hasta encontrar el de fin de vuelta
	private void tratarColaEventos(){
		
		// Takes events until it takes an EVENTO_ACTUALIZAR or the queue runs empty. It does not
		// wait for it: the other phone may be waiting for this one's at the same time, and once the
		// connection is lost none comes. Events after this point are taken on the next tick.
		if(terminalRemoto!=null && !colaEventos.esVacia()){
			boolean parar=false;
			while(!parar && !colaEventos.esVacia()){
				Evento eAct=(Evento)colaEventos.desencolar();
				
				// EVENTO_ACTUALIZAR is consumed here and not passed to tratarEvento.
				if(eAct!=null && eAct.valor==Evento.EVENTO_ACTUALIZAR){
					parar=true;
				}else{
					if(eAct!=null)
						tratarEvento(eAct);
				}
			}
		}
		
	}
	
	
	private void tratarEvento(Evento e){
		if(e!=null){
			int evento=(int)e.valor;
			switch(evento){
			
			case Evento.EVENTO_PULSAR_ARRIBA:
				enemigo.moverArriba();
				break;
				
			case Evento.EVENTO_PULSAR_ABAJO:
				enemigo.moverAbajo();
				break;
				
			case Evento.EVENTO_PULSAR_DERECHA:
				enemigo.moverDerecha();
				break;
				
			case Evento.EVENTO_PULSAR_IZQUIERDA:
				enemigo.moverIzquierda();
				break;	
				
			case Evento.EVENTO_SOLTAR_ARRIBA:
				enemigo.detenerArriba();
				break;
				
			case Evento.EVENTO_SOLTAR_ABAJO:
				enemigo.detenerAbajo();
				break;
				
			case Evento.EVENTO_SOLTAR_DERECHA:
				enemigo.detenerDerecha();
				break;
				
			case Evento.EVENTO_SOLTAR_IZQUIERDA:
				enemigo.detenerIzquierda();
				break;
				
			case Evento.EVENTO_PAUSA:
				partidaPausada=!partidaPausada;
				break;
				
			case Evento.EVENTO_PAUSA_SEGURA:
				partidaPausada=true;
				break;
				
			case Evento.EVENTO_ACCION:
				enemigo.accion();
				break;
				
			case Evento.EVENTO_PULSAR_CAMBIO_ACCION:
				enemigo.cambioAccion();
				break;
				
			case Evento.EVENTO_FIN_PARTIDA_GANA_HUMANO:		//gana el humano
				// The server plays the Humano, so GANA_HUMANO means its own player won. On the client the
				// Humano is enemigo.
				if(esServidor)
					finPartida(jugador);
				else
					finPartida(enemigo);
				break;
				
			case Evento.EVENTO_FIN_PARTIDA_GANA_EXTRATERRESTRE:		//gana el extraterrestre
				if(esServidor)
					finPartida(enemigo);
				else
					finPartida(jugador);				
				break;
				
			case Evento.EVENTO_FIN_PARTIDA_FIN_TIEMPO:		//tiempo terminado
				finTiempo();
				break;
				
			case Evento.EVENTO_DESCONEXION:
				// EVENTO_DESCONEXION only triggers a connection check; the result is not used.
				terminalRemoto.conexionOK();
				break;
				
			default:
				break;
			}
		}
	}
	
	
	
	
	private void finTiempo(){
		partidaActiva=false;
		ganador=TIEMPO_AGOTADO;
		ventana.getControlador().setPartida(this);
		ventana.getControlador().setEstado(Estado.PANTALLA_FIN);
		ventana.getControlador().actualizarVista(Mensaje.MOSTRAR_PANTALLA_FIN);
		// Same end steps as finPartida, but with TIEMPO_AGOTADO and no winning character.
		// EVENTO_FIN_PARTIDA_FIN_TIEMPO is sent last.
		enviarEvento(Evento.EVENTO_FIN_PARTIDA_FIN_TIEMPO);
	}
	
	
	
	public IVentana getVentana(){
		return ventana;
	}
}
