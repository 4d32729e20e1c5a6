package melrovik;

import elementos.Alien;
import elementos.Elemento;
import elementos.ElementoAnimado;
import elementos.Jugador;

/**
 * Walks in a straight line and switches direction after any collision or boundary correction. The
 * direction is stored on the alien.
 */
public class EstrategiaTonta implements IEstrategia {
	//Atributos del objeto:
	private Alien alien; //Dueño de la estrategia
	
	/**
	 * Crea un objeto estrategia de comportamiento Tonto.
	 */
	public EstrategiaTonta() { super(); }
	
	/**
	 * Crea un objeto estrategia de comportamiento Tonto para un 
	 * alien determinado.
	 * @param alien
	 */
	public EstrategiaTonta(Alien alien) {
		super();
		this.alien = alien;
	}

	/**
     * Cada vez que llamamos a actuar, se activa su estrategia,
     * toma decisiones y actua.
     */
	public void actuar() {
		//VERIFICACIÓN DE LOS ATAQUES
    	Jugador[] objetivos = alien.habitacionActual()
    			.hayContactoGolpeoAlien(alien);
    			
    	if(objetivos != null) {
    		for(int i = 0; i < objetivos.length; i++) {
    			//comprobamos que no haya un golpe ya previsto y que lo
        		//pueda realizar, es decir que no esté seleccionar/atacar
    			if(!objetivos[i].estado_inconsciente()
    					&& !objetivos[i].estado_atacando()) {
    				atacar(objetivos[i]);
    				//comprobamos si debemos matarlo porque ya no tenga vida
    				if(objetivos[i].vida() <= 0) {
    					alien.habitacionActual().eliminar(objetivos[i]);
    				}
    			}
    		}
    	}
		
		//MOVIMIENTO Y COLISIONES
		//El propietario de una estrategia tonta, va caminando en línea recta
		//hasta que cambia de dirección y vuelve a caminar en línea recta
		//dicho sentido.
		//Está definida por el sentido en el que inicia y el comportamiento
		//para atacar (que depende del alien, no de la estrategia).
		switch (alien.direccionActual()) {
			// Here a direction constant does not match its screen axis: ARRIBA moves left, ABAJO
			// right, DERECHA up, IZQUIERDA down.
			case ARRIBA: //movemos a la izquierda
				alien.avanzaX(-1);
				break;
			case ABAJO: //movemos a la derecha
				alien.avanzaX(1);
				break;
	        case DERECHA: //movemos arriba
	        	alien.avanzaY(-1);
	            break;
	        case IZQUIERDA: //movemos abajo
	        	alien.avanzaY(1);
	        	break;
		}
	        
        //vemos después de moverlo si se para
		boolean cambioSentido = false;
		// Caps the pushes per tick at five, as in EstrategiaAleatorio.
		int resoluciones = 0;
		Elemento elementoDeColision;
		//primero resolvemos las colisiones
		do {
			elementoDeColision = alien.habitacionActual().hayColision(alien);
			if(elementoDeColision != null) {
				alien.habitacionActual().resuelveColision(alien, elementoDeColision);
				resoluciones++;
				cambioSentido = true;
			}
		} while(elementoDeColision != null && resoluciones < 5);
        
        //y por último a ver si se sale de los límites de la habitación
        if(alien.recolocaLimitesDeHabitacion()) {
            cambioSentido = true;
        }
        
        // Only ARRIBA and IZQUIERDA alternate, and any other direction becomes ARRIBA. After the
        // first change the alien therefore only moves left or down.
        if(cambioSentido) {
        	if(alien.direccionActual() == ARRIBA) {
        		alien.setDireccionActual(IZQUIERDA);
        	} else {
        		alien.setDireccionActual(ARRIBA);
        	}
        }
	}

	/**
     * Método para atacar, puede ser abstracto.
     * @param j
     */
    public void atacar(ElementoAnimado j) {
        if (alien.puedeAtacar()) {
            j.quitaVida(alien.dañoCausado());
            alien.haAtacado();
        }
    }

	/**
	 * Sobreescribimos este método dentro de la interfaz.
	 */
	public void cambioHabitacion() {}

	/**
     * Este método no se usa.
     */
    public void setPropietario(ElementoAnimado e) {
    }

    /**
     * This is the IEstrategia overload; the ElementoAnimado one is never reached through the
     * interface.
     */
    public void setPropietario(Jugador e) {}

	@Override
	public IEstrategia copia(Alien alien) {
		// The direction lives on the alien, so a new instance carries all the state this strategy
		// has.
		return new EstrategiaTonta(alien);
	}
}
