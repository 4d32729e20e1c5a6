package mapa;

import elementos.Item;
import elementos.ItemConConsumo;
import elementos.ItemSinConsumo;
import elementos.Jugador;

import partida.IPartida;

import persistencia.IPersistencia;
import persistencia.IRepositorioAliens;
import persistencia.IRepositorioImagenes;
import persistencia.Persistencia;

import dortato.Global;

public class Mapa implements IMapa{
	
	
	private IHabitacion[][] habitaciones;
	private IHabitacion habitacionJugador;
	private IHabitacion habitacionEnemigo;
	private IPartida partidaActual;
	private int MAX_INTENTOS_COLOCAR_ITEM=3;   //número de intentos que realizaremos para, si la habitación entregada por la serie aleatoria
						   						//está ocupada, buscar otra distinta


	// Tamaño del mapa. 
	private int tamanoMapaX;
	private int tamanoMapaY;

	

	
	/**
	 * constructor. Construye el mapa a partir de la info del fichero de datos del mapa
	 * @param anchoVista: el ancho de la pantalla
	 * @param altoVista: el alto de la pantalla
	 * @param rutaFondoPorDefecto: la ruta del fondo por defecto
	 * @param repositorio 
	 * @param repAliens 
	 * @param partida 
	 */
	public Mapa(int anchoVista, int altoVista, String rutaFondoPorDefecto, IRepositorioImagenes repositorio, 
			IRepositorioAliens repAliens, IPartida partida) {
		
		partidaActual=partida;
		
		IPersistencia pers=new Persistencia();
		
		//leo la información que hay que cargar del propio mapa
		String[] infoHabitaciones=pers.leerFicheroDeTexto(rutaFicheroDatos);
		
		//coloco el tamaño del mapa y le creo una habitación por cada habitación de ese mapa.
		String[] arrInfo=Global.split(infoHabitaciones[0], ' ');
		
		// Line 0 of mapa.vs is "width height" in rooms; for example "4 3" gives a 4 x 3 grid. Each
		// later line starts with the 0-based "x y" of one room, inside that size.
		tamanoMapaX=Integer.parseInt(arrInfo[0]);
		tamanoMapaY=Integer.parseInt(arrInfo[1]);
		
		habitaciones=new IHabitacion[tamanoMapaX][tamanoMapaY];
		
		// The catch sits outside the loop, so the first room line out of range stops every room
		// listed after it from being created.
		try{
			//creo todas las habitaciones
			for(int i=1;i<infoHabitaciones.length;i++){
				arrInfo=Global.split(infoHabitaciones[i], ' ');
				
				//arrInfo[0]: x de la habitación, arrInfo[1]: y de la habitación
				
				int x=Integer.parseInt(arrInfo[0]);
				int y=Integer.parseInt(arrInfo[1]);
				
				habitaciones[x][y]=new Habitacion(x, y,anchoVista, altoVista,rutaFondoPorDefecto, 
						repositorio, repAliens, this, i==1);
				//si es la primera que construyo, la coloco como habitación inicial del jugador y del enemigo 
				if(i==1) {
					habitacionJugador=dameHabitacion(x, y);
					// No player exists yet, so the room is entered with null. Partida registers
					// the real characters afterwards.
					habitacionJugador.acceder(null);
					habitacionEnemigo=habitacionJugador;
				}
			}
		}catch(ArrayIndexOutOfBoundsException e){
			System.out.println("ERROR EN EL ARCHIVO mapa.map: hay habitaciones con coordenadas fuera de los límites. Revisarlo.");
		}
		
		String[] infoElementos=pers.leerFicheroDeTexto(rutaFicheroElementos);
		
		//añadimos los ítems a las habitaciones
		for(int i=0; i < infoElementos.length; i++){
			String[] infoElemento = Global.split(infoElementos[i], ' ');
			
			// infoElemento[0] --> tipo, ej: "comida"
			// infoElemento[1] --> ruta de la imagen
			// infoElemento[2] --> número de unidades de ese ítem a colocar
			// infoElemento[3..6] --> parámetros de ItemConConsumo (el [6] sólo para "arco" y "basico")
			
			int elementosColocados=0;
			// The count in field 2 is parsed on every pass; 0 or less places nothing.
			while(elementosColocados < Integer.parseInt(infoElemento[2])) {
				Item item = null;
				
				String tipo=infoElemento[0].toLowerCase();
				
				// Comprobamos si el tipo pertenece a un item sin consumible. 
				if(tipo.equals("teletransporte") || tipo.equals("cristal") || tipo.equals("espada")) {
					item = new ItemSinConsumo(tipo, infoElemento[1], repositorio);
				// Sino, se comprueba si el tipo pertenece a uno de los de ItemConConsumo. 
				}else if(tipo.equals("arco") || tipo.equals("basico")){
					// arco and basico read seven fields, field 6 being extra data. The other
					// consumable types read six fields and get null in its place.
					item = new ItemConConsumo(tipo, infoElemento[1], repositorio, Integer.parseInt(infoElemento[3]),
							Integer.parseInt(infoElemento[4]), Integer.parseInt(infoElemento[5]), infoElemento[6]);
				// Sino comprueba si es un ItemConConsumo sin consumible. 
				}else if(tipo.equals("comida") || tipo.equals("escudo") || tipo.equals("nocturno")|| tipo.equals("temporal")){
					item = new ItemConConsumo(tipo, infoElemento[1], repositorio, Integer.parseInt(infoElemento[3]), Integer.parseInt(infoElemento[4]), 
							Integer.parseInt(infoElemento[5]), null);
				}
				
				boolean colocado=false;
				int numIntentos=0;
				
				while(!colocado && numIntentos<MAX_INTENTOS_COLOCAR_ITEM){
					// Generar habitación aleatoria entre la 2 y el tamaño -2
					int indiceHabitacion = Global.dameNumeroAleatorio(infoHabitaciones.length-2)+2;
							
					// With a non-negative random value, the offset of 2 keeps picks off line 0
					// (the map size) and line 1 (the start room). Items therefore never land in
					// the starting room.
					String[] infoHabitacion = Global.split(infoHabitaciones[indiceHabitacion], ' ');
					IHabitacion habitacion=dameHabitacion(Integer.parseInt(infoHabitacion[0]), Integer.parseInt(infoHabitacion[1]));
							
					// A room lost to the out-of-range catch has no object, so picking it only uses
					// up an attempt.
					if(habitacion!=null){
						colocado=habitacion.trataDeUbicarItem(item);
					}
							
					numIntentos++;  //señalo el número de intentos
				}
				
				// The unit counts as handled even when every attempt failed, so the count in the
				// file is an upper bound on what gets placed.
				elementosColocados++;
			}
			
			
			
		}

	}
	
	
	
	
	
	public void colocaItems(){
	}
	
	
	
	/**
	 *@see {@link mapa.IMapa#dameHabitacionJugador()}
	 */
	public IHabitacion dameHabitacionJugador(){
		return habitacionJugador;
	}
	
	/**
	 *@see {@link mapa.IMapa#dameHabitacionEnemigo()}
	 */
	public IHabitacion dameHabitacionEnemigo(){
		return habitacionEnemigo;
	}
	
	/**
	 *@see {@link mapa.IMapa#dameHabitacion(int, int)}
	 */
	public IHabitacion dameHabitacion(int x, int y){
		// Every lookup also calls construirHabitacion, including the start-room and item-placement
		// lookups in the constructor.
		try{
			IHabitacion hab=habitaciones[x][y];
			if(hab!=null)
				hab.construirHabitacion();
			return hab;
		}catch(ArrayIndexOutOfBoundsException e){
			//coordenadas fuera del mapa
			System.out.println("HabX: " + x);
			System.out.println("HabY: " + y);
			e.printStackTrace();
		}
		// Null covers both an empty cell and coordinates outside the grid; only the latter is
		// printed.
		return null;
	}
	
	/**
	 *@see {@link mapa.IMapa#cambiaHabitacionJugador(int, int)}
	 */
	public void cambiaHabitacionJugador(int x, int y){
		// This reads the array directly: there is no construirHabitacion call, and coordinates
		// outside the grid throw.
		habitacionJugador=habitaciones[x][y];
	}

	
	/**
	 *@see {@link mapa.IMapa#cambiaHabitacionEnemigo(int, int)}
	 */
	public void cambiaHabitacionEnemigo(int x, int y){
		habitacionEnemigo=habitaciones[x][y];
	}
	
	
	public void finPartida(Jugador j){
		partidaActual.finPartida(j);
	}
	
	
	
	public int ancho(){
		return tamanoMapaX;
	}
	
	public int alto(){
		return tamanoMapaY;
	}
	
	
	public IPartida getPartida(){
		return partidaActual;
	}
}
