package elementos;

import melrovik.IEstrategia;

import javax.microedition.lcdui.Graphics;

import mapa.IHabitacion;

import persistencia.IPersistencia;
import persistencia.IRepositorioImagenes;
import persistencia.Imagen;
import persistencia.Persistencia;

import dortato.Global;
import dortato.PosicionXY;

/**
 * Clase Jugador para jugadores reales(Protagonista) y virtuales(personajes gestionados por la inteligencia artificial)
 */
abstract public class Jugador extends ElementoAnimado {
	
	/* Acciones especiales disponibles */
	public static final short ACCION_AGARRAR = 0;
	/**
	 * Action codes are cycled with %4 and placed in the 2x2 panel grid, so keep them 0..3.
	 */
	public static final short ACCION_SOLTAR = 1;
	public static final short ACCION_GOLPEAR_USAR = 2;
	public static final short ACCION_CAMBIAR_BOLSILLO = 3;
	

	/** Color del recuadro de selección en el panel */
	private static final int COLOR_SELECCION = 0xffd700;
	
	/* Impactos posibles */
	private final int DAÑO_PUÑETAZO = 2;
	/**
	 * Damage per hit against VIDA_INICIAL of 100.
	 */
	private final int DAÑO_ESPADA = 30;

	/** Puntos que consigue un jugador por eliminar al contrario */
	private final int PUNTOS_POR_MUERTE = 100;
	
	/** Vida inicial que dispone un personaje independientemente de su tipo */
	public static final int VIDA_INICIAL = 100;
	
	/** Ciclos que permanece inconsciente el jugador antes de restablecerse */
	private static final int CANTIDAD_RECUPERACION = 300;
	
	/** Píxeles que avanza el jugador en cada ciclo */
	public static final int LONG_PASO = 3;
	
	/** Enemigo con el que seenfrentan */
	protected Jugador enemigo;
	
	/** Determina si el jugador está realizando una acción de pegar o no */
	protected boolean estado_atacando;

	/** Imágenes que conforman las animaciones de movimiento del personaje */
	private Imagen imagen_activa;
	
	private Imagen[] mover_derecha;
	private Imagen[] mover_izquierda;
	private Imagen[] mover_arriba;
	private Imagen[] mover_abajo;

	
	private Imagen[] punyetazo_izquierda;
	private Imagen[] punyetazo_derecha;
	private Imagen[] espada_izquierda;
	private Imagen[] espada_derecha;
	private Imagen[] inconsciente;
	
	private Imagen[] imagenes_oscuridad;
	private Imagen[] imagenes_invulnerabilidad;
	private Imagen[] imagenes_ralentizacion;
	private Imagen[] imagenes_paralizado;
	private int indiceImagenInvulnerable;
	private int indiceImagenRalentizado;
	private int contadorFramesInvulnerable;
	private int contadorFramesRalentizado;
	
	protected Item[] bolsillos;
	protected short bolsilloActivo;
	private short accionActual;
	
	/** Estados activos posibles del personaje;
	 * si al jugador le dan un golpe debilitador, los estados serán desactivados por un cierto número de ciclos*/
	private boolean cambioAccion, ejecutarAccion;
	
	/**
	 * Cycle counters where 0 means inactive. actualizarEstado decrements darkness,
	 * invulnerability, paralysis, slowdown and unconsciousness by one per update.
	 */
	private int estado_envenenado;
	protected int estado_inconsciente;
	private int estado_invulnerable, estado_a_oscuras;
	protected int estado_paralizado;
	private int estado_ralentizado;
	protected long puntuacion;	
	
	/** Almacena la estrategia de algoritmo genético utilizada para las decisiones del personaje
	 * null: No se usa algoritmo genético (jugador real)*/
	protected IEstrategia estrategia;
	
	private int contadorFramesParalizado;
	private int indiceImagenParalizado;
	

	/* Controles para acciones del usuario con gestores de evento de teclado */
	public void cambioAccion(){ cambioAccion=true;}
	public void ejecutarAccion(){ ejecutarAccion=true;}
	/**
	 * Direction flags use 0 left, 1 right, 2 up, 3 down, the same codes as mirandoHacia. A flag
	 * stays set until the matching detener call.
	 */
	public void moverArriba(){ direccionActual[2]=true; }
	public void moverAbajo(){ direccionActual[3]=true; }
	public void moverDerecha(){ direccionActual[1]=true; }
	public void moverIzquierda(){ direccionActual[0]=true; }
	public void detenerArriba(){ direccionActual[2]=false; }
	public void detenerAbajo(){ direccionActual[3]=false; }
	public void detenerDerecha(){ direccionActual[1]=false; }
	public void detenerIzquierda(){ direccionActual[0]=false; }
	
	/**
	 * Ejecuta la acción activa del jugador
	 */
	public void accion(){
		if(estado_inconsciente==0 && estado_paralizado==0){
			// With the enemy unconscious and touching, the actions work on the enemy's pockets
			// instead. AGARRAR steals the enemy's active item, CAMBIAR_BOLSILLO rotates the
			// enemy's active pocket, and the other two do nothing. enemigo must be set beforehand.
			if(enemigo.estado_inconsciente>0 && habitacionActual.hayContactoLocal(this, enemigo, false)){
				switch(accionActual){
					case ACCION_AGARRAR:
						// Steals only into an empty own pocket, and only items that can be
						// dropped. If the enemy's pocket is empty, the assignment just copies
						// null.
						if(bolsillos[this.bolsilloActivo]==null &&
								(enemigo.bolsillos[enemigo.bolsilloActivo]==null ||
									enemigo.bolsillos[enemigo.bolsilloActivo]!=null && enemigo.bolsillos[enemigo.bolsilloActivo].sePuedeSoltar())){
							bolsillos[bolsilloActivo]=enemigo.bolsillos[enemigo.bolsilloActivo];
							enemigo.bolsillos[enemigo.bolsilloActivo]=null;
						}
						break;
					case ACCION_CAMBIAR_BOLSILLO:
						// Wraps 3 back to 0 over the four pockets.
						enemigo.bolsilloActivo++;
						enemigo.bolsilloActivo%=4;
						break;
					case ACCION_GOLPEAR_USAR:
						
						break;
					default:// ACCION_SOLTAR
						break;
				}
			}else{
				switch(accionActual){
					case ACCION_AGARRAR:
						if(bolsillos[bolsilloActivo]==null){
							Item i=habitacionActual.hayContactoAgarrar(this);
							if(i!=null){ 
								bolsillos[bolsilloActivo]=i;
							}
						}
						break;
					case ACCION_CAMBIAR_BOLSILLO:
						bolsilloActivo++;
						bolsilloActivo%=4;
						break;
					case ACCION_GOLPEAR_USAR:
						// 1 - Utilizar
						if(bolsillos[bolsilloActivo]!=null && !bolsillos[bolsilloActivo].tipoItem.equals("cristal")){
							if(bolsillos[bolsilloActivo].tipoItem.equals("espada")){
								estado_atacando=true;
								
								if(mirandoHacia==1 && estado_a_oscuras<=0){
									// indiceImagen is shared by all animations of different
									// lengths, so it is reduced modulo the target array before
									// indexing. Facing up or down, or in darkness, keeps the
									// current image.
									indiceImagen%=espada_derecha.length;
									imagen_activa=espada_derecha[indiceImagen];
								}
								else if(mirandoHacia==0 && estado_a_oscuras<=0){
									indiceImagen%=espada_izquierda.length;
									imagen_activa=espada_izquierda[indiceImagen];
								}
								
								
								/* Resolución de impactos en ataques */
								ElementoAnimado[] objetivos=habitacionActual.hayContactoGolpeo(this);
								if(objetivos!=null){
									for(int i=0;i<objetivos.length;i++)
								if(objetivos[i]!=null){ 
									// quitaVida returns points only on the hit that knocks the
									// target out. A sword takes 100 life in 4 hits (100, 70, 40,
									// 10, -20), a punch in 50.
									puntuacion+=objetivos[i].quitaVida(DAÑO_ESPADA);
								}
									
								}
															
							}
							else if(bolsillos[bolsilloActivo].utilizar(this)){
									bolsillos[bolsilloActivo]=null;
								}
						
						}
						
						// 2 - Golpear
						else{
											
							estado_atacando=true;
							
							if(mirandoHacia==1 && estado_a_oscuras<=0){
								indiceImagen%=punyetazo_derecha.length;
								imagen_activa=punyetazo_derecha[indiceImagen];
							}
							else if(mirandoHacia==0 && estado_a_oscuras<=0){
								indiceImagen%=punyetazo_izquierda.length;
								imagen_activa=punyetazo_izquierda[indiceImagen];
							}
							
							// getAncho and getAlto come from imagen_activa, so switching to a
							// punch frame can change the player's size. Overlaps are resolved
							// before looking for targets.
							resolverMisColisiones();
							
							
							/* Resolución de impactos en ataques */
							ElementoAnimado[] objetivos=habitacionActual.hayContactoGolpeo(this);
							if(objetivos!=null){
								for(int i=0;i<objetivos.length;i++)
							if(objetivos[i]!=null){ 
								puntuacion+=objetivos[i].quitaVida(DAÑO_PUÑETAZO); //recibe el golpe 
							}	
								
							}
							
						}					
						
						break;
					case ACCION_SOLTAR:
						if(bolsillos[bolsilloActivo]!=null){
							if(bolsillos[bolsilloActivo].sePuedeSoltar()){
								// The dropped item goes against the facing side, centred on the
								// other axis. For a player at (50,40) sized 16x20 facing right
								// with an 8x8 item: x=66, y=40+10-4=46.
								int x=0, y=0;
								Item it=bolsillos[bolsilloActivo];
								switch(mirandoHacia){
									case 0:
										x= pixel_x - it.getAncho();
										y= pixel_y + this.getAlto()/2 - it.getAlto()/2;
										break;
									case 1:
										x= pixel_x + this.getAncho();
										y= pixel_y + this.getAlto()/2 - it.getAlto()/2;
										break;
									case 2:
										x= pixel_x + this.getAncho()/2 - it.getAncho()/2;
										y= pixel_y - it.getAlto();
										break;
									case 3:
										x= pixel_x + this.getAncho()/2 - it.getAncho()/2;
										y= pixel_y+this.getAlto();
										break;									
								}
								it.setX(x);
								it.setY(y);
								// The item leaves the pocket only if it hits nothing and
								// recolocaLimitesDeHabitacion returns false. Otherwise it stays in
								// the pocket, but with its X/Y already moved.
								if(habitacionActual.hayColision(it)==null && !it.recolocaLimitesDeHabitacion()){
									bolsillos[bolsilloActivo]=null;
									habitacionActual.ponItem(it);
								}
							}
						}
						break;
				}
			}
		}
	}

	
	/**
	 * Devuelve los ciclos que le quedan al personaje envenenado
	 */
	public int estado_envenenado(){
		return estado_envenenado;
	}

	public boolean estado_inconsciente(){
		if(estado_inconsciente>0) return true;
		else return false;
	}
	
	public int estado_invulnerable(){
		return estado_invulnerable;
	}
	
	
	
	public int estado_a_oscuras(){
		return estado_a_oscuras;
	}
	
	public int estado_paralizado(){
		return estado_paralizado;
	}
	
	public int estado_ralentizado(){
		return estado_ralentizado;
	}
	
	public long puntuacion(){
		return puntuacion;
	}
	
	/**
	 * Poison, unconsciousness and slowdown are ignored while invulnerable. Paralysis and darkness
	 * always apply.
	 */
	public void estado_envenenado(int ee){
		if(estado_invulnerable==0){
			estado_envenenado=ee;
		}
	}

	public void estado_inconsciente(int en){
		if(estado_invulnerable==0)
			estado_inconsciente=en; 
	}
	
	public void estado_invulnerable(int ei){
		estado_invulnerable=ei;
	}
	
	public void estado_a_oscuras(int eao){
		estado_a_oscuras=eao;
	}
	
	public void estado_paralizado(int ep){
		estado_paralizado=ep;
	}
	
	public void estado_ralentizado(int er){
		if(estado_invulnerable==0){
			estado_ralentizado=er;
		}
	}
	
	public void puntuacion(long puntnueva){
		puntuacion=puntnueva;
	}



	/** Constructora de la clase Jugador
	 * @param estrategiaPersonaje algoritmo genético de personaje virtual, null si no lo hay
	 * @param x Posición de la coordenada x para el elemento 'Jugador'
	 * @param y Posición de la coordenada y para el elemento 'Jugador'
	 * @param r Repositorio de imágenes general del juego
	 * @param ficheroDatos fichero con las listas de imágenes del personaje
	 */
	public Jugador(IEstrategia estrategiaPersonaje, int x, int y, IRepositorioImagenes r, String ficheroDatos){
		super(x, y, r,null, 0);		

		estado_atacando=false;
		indiceImagenInvulnerable=0;
		indiceImagenRalentizado=0;
		contadorFramesInvulnerable=0;
		contadorFramesRalentizado=0;
		// Exactly four pockets. The %4 rotation, the crystal check and the panel all assume this.
		bolsillos=new Item[4];
		estado_inconsciente=0;
		contadorFramesParalizado=0;
		indiceImagenParalizado=0;
				
		/* Si tiene estrategia de algoritmo genético, se le especifica el propietario 'this' */ 
		estrategia=estrategiaPersonaje;
		// Links the strategy to this player before the images are loaded.
		if(estrategia!=null) estrategia.setPropietario(this); 
		
		repositorio=r;
		persistencia=new Persistencia();
		
		bolsilloActivo=0; //bolsillo0 por defecto
		accionActual=ACCION_AGARRAR;
		
		//direcciones de movimiento pulsadas
		direccionActual = new boolean[4];
		
		/* contadores de los estados del personaje */
		estado_envenenado=0;
		estado_inconsciente=0;
		estado_invulnerable=0;
		estado_a_oscuras=0;
		estado_paralizado=0;
		estado_ralentizado=0;
		puntuacion=0;
		vida=VIDA_INICIAL;
		
		// Images must load before imagen_activa is set, and mover_derecha must be non-empty.
		// getAncho and getAlto read imagen_activa.
		cargaImagenes(ficheroDatos);
		imagen_activa=mover_derecha[0];
	}
	
	/**
	 * The data file must hold at least 13 lines in this fixed order: right, up, left, down,
	 * unconscious, sword right, sword left, punch left, punch right, darkness, invulnerability,
	 * slowdown, paralysis. Fewer lines throw ArrayIndexOutOfBoundsException. An empty list makes
	 * the later "% length" divide by zero.
	 */
	private void cargaImagenes(String ficheroDatos){
		IPersistencia persistencia = new Persistencia();
		String[] textoFichero=persistencia.leerFicheroDeTexto(ficheroDatos);
		String[] imagenes=persistencia.leerLista(textoFichero[0]);
		mover_derecha=new Imagen[imagenes.length];
		//Cargamos lista imagenes en mover_derecha []
		for(int i=0;i<imagenes.length;i++){
			mover_derecha[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[1]);
		mover_arriba=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			mover_arriba[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[2]);
		mover_izquierda=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			mover_izquierda[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[3]);
		mover_abajo=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			mover_abajo[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[4]);
		inconsciente=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			inconsciente[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[5]);
		espada_derecha=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			espada_derecha[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[6]);
		espada_izquierda=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			espada_izquierda[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[7]);
		punyetazo_izquierda=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			punyetazo_izquierda[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[8]);
		punyetazo_derecha=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			punyetazo_derecha[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[9]);
		imagenes_oscuridad=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			imagenes_oscuridad[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[10]);
		imagenes_invulnerabilidad=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			imagenes_invulnerabilidad[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[11]);
		imagenes_ralentizacion=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			imagenes_ralentizacion[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
		imagenes=persistencia.leerLista(textoFichero[12]);
		imagenes_paralizado=new Imagen[imagenes.length];
		for(int i=0;i<imagenes.length;i++){
			imagenes_paralizado[i]=persistencia.leerImagen(imagenes[i], repositorio);
		}
	}

	/**
	 * Actualiza el estado del jugador de cara al refresco de la lógica del juego en el siguiente turno
	 */
	public void actualizarEstado(){
		
		// The game ends as soon as all four pockets hold crystals, checked at the start of each
		// update.
		if(tieneTodosLosCristales()){
			habitacionActual.getMapa().getPartida().finPartida(this); //terminamos la partida
		}
		
		/* Actualiza el estado particular de cada objeto que lleve en los bolsillos */
		for(short i=0;i<4;i++)
			if(bolsillos[i]!=null) bolsillos[i].actualizarItem();
		
		/* Guarda la posición en la habitación por si es necesario*/
		posicionAnterior.setX(pixel_x);
		posicionAnterior.setY(pixel_y);
		
		/* Contadores de penalizadores de estado */
		if(estado_a_oscuras>0){
			estado_a_oscuras--;
			// When darkness ends, the view resets to the first downward frame.
			if(estado_a_oscuras==0){
				indiceImagen=0;
				imagen_activa=mover_abajo[indiceImagen];
			}
		}
		if(estado_invulnerable>0){
			estado_invulnerable--;
		}
		if(estado_paralizado>0){
			estado_paralizado--;
		}
		if(estado_ralentizado>0){
			estado_ralentizado--;
		}
		
		if(estado_inconsciente>0){
			estado_inconsciente--;
			
			// Waking restores full life (100) and resets to the first downward frame.
			if(estado_inconsciente==0){ /* Si se termina el estado de inconsciencia */
				/* Restablecemos la vida */
				vida=VIDA_INICIAL;
				indiceImagen=0;
				imagen_activa=mover_abajo[indiceImagen];
			}else{ /* Sino, seguirá activa la animación de inconsciente */
				// The frame advances once every NUM_FRAMES_IMAGEN updates.
				contadorFrames=(contadorFrames+1)%NUM_FRAMES_IMAGEN;
				if(contadorFrames==0) indiceImagen=(indiceImagen+1)%inconsciente.length;
				imagen_activa=inconsciente[indiceImagen];
			}
			
			/* Si hay colisión, se resuelve */
			Elemento e=habitacionActual.hayColision(this); //this es XY del heroe
			if(e!=null){
				habitacionActual.resuelveColision(this, e);
			}
		}

		/* Solo hay que actualizar si el jugador tiene libertad de movimiento */
		if(estado_inconsciente==0 && estado_paralizado==0){
			int avance;
			
			// Slowed players step by 1 instead of LONG_PASO (3).
			if(estado_ralentizado>0) avance=1;
			else avance=LONG_PASO;
		
			// Vertical and horizontal are checked separately, so diagonals move on both axes.
			// Horizontal runs last, so its facing and image win. Up beats down and left beats
			// right when both are held.
			if(direccionActual[2]){ // ARRIBA
				pixel_y-=avance;
				mirandoHacia=2;
				imagen_activa=mover_arriba[indiceImagen];
				contadorFrames=(contadorFrames+1)%NUM_FRAMES_IMAGEN;
				if(contadorFrames==0) indiceImagen=(indiceImagen+1)%mover_arriba.length;
			}
			else if( direccionActual[3]){ // ABAJO
				pixel_y+=avance;
				mirandoHacia=3;
				imagen_activa=mover_abajo[indiceImagen];
				contadorFrames=(contadorFrames+1)%NUM_FRAMES_IMAGEN;
				if(contadorFrames==0) indiceImagen=(indiceImagen+1)%mover_abajo.length;
			}
			if(direccionActual[0]){ // IZQUIERDA
				pixel_x-=avance;
				mirandoHacia=0;
				imagen_activa=mover_izquierda[indiceImagen];
				contadorFrames=(contadorFrames+1)%NUM_FRAMES_IMAGEN;
				if(contadorFrames==0) indiceImagen=(indiceImagen+1)%mover_izquierda.length;
			}
			else if(direccionActual[1]){ // DERECHA
				pixel_x+=avance;
				mirandoHacia=1;
				imagen_activa=mover_derecha[indiceImagen];
				contadorFrames=(contadorFrames+1)%NUM_FRAMES_IMAGEN;
				if(contadorFrames==0) indiceImagen=(indiceImagen+1)%mover_derecha.length;
			}else if(estado_atacando){
				contadorFrames=(contadorFrames+1)%NUM_FRAMES_IMAGEN;
				if(contadorFrames==0){
					switch(mirandoHacia){
						case 0: // IZQUIERDA
							indiceImagen=(indiceImagen+1)%mover_izquierda.length;
							imagen_activa=mover_izquierda[indiceImagen];
							break;
						case 1: // DERECHA
							indiceImagen=(indiceImagen+1)%mover_derecha.length;
							imagen_activa=mover_derecha[indiceImagen];
							break;
						case 2: // ARRIBA
							indiceImagen=(indiceImagen+1)%mover_arriba.length;
							imagen_activa=mover_arriba[indiceImagen];
							break;
						case 3: // ABAJO
							indiceImagen=(indiceImagen+1)%mover_abajo.length;
							imagen_activa=mover_abajo[indiceImagen];
							break;
					}
					estado_atacando=false;
				}
			}
			
			
			// Darkness overrides whatever image movement picked.
			if(estado_a_oscuras>0){
				indiceImagen%=imagenes_oscuridad.length;
				imagen_activa=imagenes_oscuridad[indiceImagen];
			}
			
			/* Asegura que el movimiento no salga fuera de la habitacion (120 píxeles de lado) */
			boolean cambioHabitacion=false;
			int viejaHabitX=habitacionActual.dameCoordenadas().getX();
			int viejaHabitY=habitacionActual.dameCoordenadas().getY();
			int nuevaHabitX=viejaHabitX, nuevaHabitY=viejaHabitY;
			int viejoPixelX=pixel_x, viejoPixelY=pixel_y;
			int nuevoPixelX=pixel_x, nuevoPixelY=pixel_y;
			
			if(pixel_x<0){
				nuevaHabitX=viejaHabitX-1;
				nuevoPixelX=IHabitacion.NUMERO_PIXELS - getAncho() - 1;
				cambioHabitacion=true;
			}else if(pixel_x>IHabitacion.NUMERO_PIXELS - getAncho()){
				nuevaHabitX=viejaHabitX+1;
				nuevoPixelX=0;
				cambioHabitacion=true;
			}
			
			if(pixel_y<0){
				nuevaHabitY=viejaHabitY-1;
				nuevoPixelY=IHabitacion.NUMERO_PIXELS - getAlto() - 1;
				cambioHabitacion=true;
			}else if(pixel_y>IHabitacion.NUMERO_PIXELS - getAlto()){
				nuevaHabitY=viejaHabitY+1;
				nuevoPixelY=0;
				cambioHabitacion=true;
			}
			
			IHabitacion nuevaHabitacion;
			if(cambioHabitacion){
				nuevaHabitacion=habitacionActual.getMapa().dameHabitacion(nuevaHabitX, nuevaHabitY);
				if(nuevaHabitacion!=null){
					pixel_x=nuevoPixelX;
					pixel_y=nuevoPixelY;
					
					/* El personaje se guía por puertas */
					if(nuevaHabitY>habitacionActual.getY()){ //ha pasado a una habitacion de abajo
						pixel_y=0;
						pixel_x=nuevaHabitacion.getPuerta(2).getX();
					}else if(nuevaHabitY<habitacionActual.getY()){ //a una habitacion superior
						pixel_y=IHabitacion.NUMERO_PIXELS - getAlto();
						pixel_x=nuevaHabitacion.getPuerta(3).getX();
					}else if(nuevaHabitX>habitacionActual.getX()){ //a una habitación de la derecha
						pixel_x=0;
						pixel_y=nuevaHabitacion.getPuerta(0).getY();
					}else{ //a una habitacion de la izquierda
						pixel_x=IHabitacion.NUMERO_PIXELS - getAncho();
						pixel_y=nuevaHabitacion.getPuerta(1).getY();
					}
					
					/* Se ha colocado al personaje en la puerta, falta ver si las coordenadas son correctas */
					if(nuevaHabitacion.hayColision(this)!=null){
						pixel_x=viejoPixelX;
						pixel_y=viejoPixelY;
						recolocaLimitesDeHabitacion();
						cambioHabitacion=false;
					}else{
						/* El personaje ya será visto en la nueva habitación */
						cambioHabitacion(nuevaHabitacion);
					}
				}else{
					recolocaLimitesDeHabitacion();
				}
				// The flag is always cleared here, so resolverMisColisiones runs on every update
				// with movement, including right after a room switch.
				cambioHabitacion=false;
			}
			
			if(!cambioHabitacion) resolverMisColisiones();
		}
		
		
		
		/*Resolvemos acciones del jugador*/
		if(cambioAccion){
			// Cycles 0..3, so the action codes must stay contiguous from 0.
			accionActual++;
			accionActual%=4;
			cambioAccion=false;
		}
		// Actions run after movement, so they use this update's position and facing.
		if(ejecutarAccion){
			accion();
			ejecutarAccion=false;
		}
	}
	
	/**
	 *Pinta el jugador en la ventana de juego 
	 */
	public void paint(Graphics g, PosicionXY desplazamiento){
		Global.pintarImagen(g,	imagen_activa.getImagen(),	pixel_x+desplazamiento.getX(), pixel_y+desplazamiento.getY());
		
		// Overlay counters advance per paint call, not per logic update.
		if(estado_ralentizado>0){
			contadorFramesRalentizado=(contadorFramesRalentizado+1)%NUM_FRAMES_IMAGEN;
			if(contadorFramesRalentizado==0) indiceImagenRalentizado=(indiceImagenRalentizado+1)%imagenes_ralentizacion.length;
			Imagen estrellitas=imagenes_ralentizacion[indiceImagenRalentizado];
			int anchoImagen=estrellitas.getAncho();
			int altoImagen=estrellitas.getAlto();
			Global.pintarImagen(g,	estrellitas.getImagen(),
									pixel_x+desplazamiento.getX()+getAncho()/2-anchoImagen/2, pixel_y+desplazamiento.getY()-altoImagen);
		}
		
		if(estado_invulnerable>0){
			contadorFramesInvulnerable=(contadorFramesInvulnerable+1)%NUM_FRAMES_IMAGEN;
			if(contadorFramesInvulnerable==0) indiceImagenInvulnerable=(indiceImagenInvulnerable+1)%imagenes_invulnerabilidad.length;
			Imagen aureola=imagenes_invulnerabilidad[indiceImagenInvulnerable];
			int anchoImagen=aureola.getAncho();
			int altoImagen=aureola.getAlto();
			Global.pintarImagen(g,	aureola.getImagen(),
									pixel_x+desplazamiento.getX()+getAncho()/2-anchoImagen/2, pixel_y+desplazamiento.getY()+getAlto()/2-altoImagen/2);
		}

		if(estado_paralizado>0){
			contadorFramesParalizado=(contadorFramesParalizado+1)%NUM_FRAMES_IMAGEN;
			if(contadorFramesParalizado==0) indiceImagenParalizado=(indiceImagenParalizado+1)%imagenes_paralizado.length;
			Imagen aureolaGris=imagenes_paralizado[indiceImagenParalizado];
			int anchoImagen=aureolaGris.getAncho();
			int altoImagen=aureolaGris.getAlto();
			Global.pintarImagen(g,	aureolaGris.getImagen(),
									pixel_x+desplazamiento.getX()+getAncho()/2-anchoImagen/2, pixel_y+desplazamiento.getY()+getAlto()/2-altoImagen/2);
		}
		
	}
	
	
	protected void pintarPanel(Graphics g, PosicionXY despl){
			int auxX, auxY;
			
			/*Pintamos en recuadro en panel para poder reconocer la acción activa */
			int escalaX=1;
			// Action box: AGARRAR top-left, SOLTAR top-right, CAMBIAR_BOLSILLO bottom-left,
			// GOLPEAR_USAR bottom-right.
			if(accionActual==ACCION_AGARRAR || accionActual==ACCION_CAMBIAR_BOLSILLO)
				auxX=despl.getX()+4*escalaX;
			else auxX=despl.getX()+15*escalaX;
			
			if(accionActual==ACCION_AGARRAR || accionActual==ACCION_SOLTAR)
				auxY=despl.getY()+2;
			else auxY=despl.getY()+12;
			
			g.setColor(COLOR_SELECCION);
			g.fillRect(auxX, auxY, 10*escalaX, 8);
			
			/*Pintamos en recuadro en panel para poder reconocer el bolsillo activo */
			if(bolsilloActivo==1 || bolsilloActivo==2)
				auxX=despl.getX()+42*escalaX;
			else auxX=despl.getX()+31*escalaX;
			
			
			if(bolsilloActivo==0 || bolsilloActivo==1)
				auxY=despl.getY()+2;
			else auxY=despl.getY()+12;
			
			g.setColor(COLOR_SELECCION);
			g.fillRect(auxX, auxY, 10*escalaX, 8);
			
			if(bolsillos[0]!=null){
				bolsillos[0].paintEnPanel(g, 32*escalaX+despl.getX(), 3+despl.getY(), escalaX);
				bolsillos[0].pintarRestantes(g, 32*escalaX+despl.getX(), 3+despl.getY(), escalaX);
			}
			
			if(bolsillos[1]!=null){
				bolsillos[1].paintEnPanel(g, 43*escalaX+despl.getX(), 3+despl.getY(), escalaX);
				bolsillos[1].pintarRestantes(g, 44*escalaX+despl.getX(), 3+despl.getY(), escalaX);
			}
			
			if(bolsillos[2]!=null){
				bolsillos[2].paintEnPanel(g, 43*escalaX+despl.getX(), 12+despl.getY(), escalaX);
				bolsillos[2].pintarRestantes(g, 44*escalaX+despl.getX(), 12+despl.getY(), escalaX);
			}
			
			if(bolsillos[3]!=null){
				bolsillos[3].paintEnPanel(g, 32*escalaX+despl.getX(), 12+despl.getY(), escalaX);
				bolsillos[3].pintarRestantes(g, 32*escalaX+despl.getX(), 12+despl.getY(), escalaX);
			}
			
			//pintamos barra de vidilla (19 píxeles de alto para 100 de vida)
			int alturaBarra=vida*19/100;
			g.setColor(0x000000);
			g.fillRect(despl.getX()+27*escalaX, despl.getY()+2, 2*escalaX, 19);
			g.setColor(0xff0000);
			g.fillRect(despl.getX()+27*escalaX, despl.getY()+2+(19-alturaBarra), 2*escalaX, alturaBarra);
	}

	public int getAncho(){
		return imagen_activa.getAncho();
	}

	public int getAlto(){
		return imagen_activa.getAlto();
	}
	
	public void setHabitacion( IHabitacion h ) {
		habitacionActual=h;
	}
	
	/**
	 * No damage while unconscious or invulnerable. Knocking out sets a 300-cycle recovery and
	 * returns 100 points to the attacker; every other hit returns 0.
	 */
	public int quitaVida(int cantidad){
		if(estado_inconsciente==0 && estado_invulnerable==0){
			vida-=cantidad;
			if(vida<=0){
				estado_inconsciente=CANTIDAD_RECUPERACION;
				indiceImagen%=inconsciente.length;
				imagen_activa=inconsciente[indiceImagen];
				return PUNTOS_POR_MUERTE; //puntuacion del jugador que le ha matado
			}
		}return 0;
	}

	
	public void setEnemigo(Jugador j){
		enemigo=j;
	}
	
	/**
	 * Indica si el jugador lleva un cristal en cada uno de sus bolsillos
	 */
	public boolean tieneTodosLosCristales(){
		// True only when all four pockets hold a "cristal". Stops at the first empty or different
		// pocket.
		boolean tieneTodosLosCristales=true;
		for(int i=0;i<4 && tieneTodosLosCristales;i++) {
			if(bolsillos[i]!=null) {
				tieneTodosLosCristales=bolsillos[i].tipoItem.equals("cristal");
			}else tieneTodosLosCristales=false;
		}
		return tieneTodosLosCristales;
	}
	
	public long getPuntuacion(){
		return puntuacion;
	}
	
	public boolean estado_atacando(){
		return estado_atacando;
	}
	
	/**
	 * Indica la estrategia de algoritmo genético empleada por el jugador
	 */
	public IEstrategia estrategia(){return estrategia;}
	
	/*****
	 *Getters
	 */
	
	public IHabitacion getHabitacionActual(){
		return habitacionActual;
	}
	
	public Jugador getEnemigo(){
		return enemigo;
	}
	
	/**
	 * No bounds check; valid positions are 0..3.
	 */
	public Item getBolsillo(int posicion) {return bolsillos[posicion]; }
	
	public abstract void cambioHabitacion(IHabitacion habitacion);
	
	public short getBolsilloActivo(){
		return bolsilloActivo;
	}
	
	public short getAccionActual(){
		return accionActual;
	}
	
	
	/**
	 * No range check; a value outside 0..3 makes any later pocket access throw.
	 */
	public void setBolsilloActivo(short posicion){
		bolsilloActivo=posicion;
	}
	
	public void setBolsillo(Item item){
		bolsillos[bolsilloActivo]=item;
	}
	
	/**
	 * Each resolution may push into another element, so it re-checks. The cap of 5 stops endless
	 * loops and may leave an overlap.
	 */
	private void resolverMisColisiones(){
			int resoluciones=0;
			Elemento elementoDeColision;
			
			/* Hace falta meter en bucle para asegurarnos de que resuelto todas las colisiones */
			do{
				//miramos si colisionamos
				elementoDeColision=habitacionActual.hayColision(this); //this es XY del heroe
				if(elementoDeColision!=null){ //ha habido colisión
					habitacionActual.resuelveColision(this, elementoDeColision);
					resoluciones++;
				}
			}while(elementoDeColision!=null && resoluciones<5);
	}
}
