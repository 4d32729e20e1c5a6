package melrovik;

import elementos.Alien;
import elementos.Elemento;
import elementos.ElementoAnimado;
import elementos.Jugador;

import dortato.Global;

/**
 * Moves the alien in a random axis or diagonal direction and keeps it until a collision or a
 * room-boundary correction forces a new draw.
 */
public class EstrategiaAleatorio implements IEstrategia {
    /**
     * These final fields are set from literals, so they are compile-time constants; that is what
     * lets them serve as case labels in cambiaMovimiento.
     */
    public final int SOLO_HORIZONTAL_Y_VERTICAL = 0;
    public final int SOLO_EN_DIAGONAL = 1;

    //atributos de clase
	private int tipoMovimiento = SOLO_HORIZONTAL_Y_VERTICAL;
    private boolean[] direccion; 
    protected Alien alien;
    private boolean colision = false;
    
	/**
	 * alien and direccion stay null here; copia(Alien) builds an initialised instance.
	 */
	public EstrategiaAleatorio() { super(); }
	
	/**
	 * Crea una nueva instancia de la clase.
	 * @param alien
	 */
    public EstrategiaAleatorio(Alien alien) {
        super();
        // Indexed by the IEstrategia direction constants, which run 0 to 3.
        direccion = new boolean[4];
        this.alien = alien;
        
        // Must come after direccion is allocated, because it writes into it.
        cambiaMovimiento(); //para que tome de primeras una dirección cualquiera		
	}
    
    /**
     * Cada vez que llamamos a actuar, se activa su estrategia,
     * toma decisiones y actua.
     */
    public void actuar() {
        // Attacks are only checked while the alien is in a room.
        if(alien != null && alien.habitacionActual() != null) {
        	//VERIFICACIÓN DE LOS ATAQUES
        	Jugador[] objetivos = alien.habitacionActual()
        			.hayContactoGolpeoAlien(alien);
        			
        	if(objetivos != null) {
        		for(int i = 0; i < objetivos.length; i++) {
        			//comprobamos que no haya un golpe ya previsto y que lo
            		//pueda realizar, es decir que no esté seleccionar/atacar
        			if(!objetivos[i].estado_inconsciente()
        					&& !objetivos[i].estado_atacando()) {
        				// Unconscious players and players already attacking are skipped.
        				atacar(objetivos[i]);
        				//comprobamos si debemos matarlo porque ya no tenga vida
        				if(objetivos[i].vida() <= 0) {
        					// A target at zero or less life is handed to the room to be removed.
        					alien.habitacionActual().eliminar(objetivos[i]);
        				}
        			}
        		}
        	}
        }
        
        
        // The new direction is drawn one tick after the collision, once resolveColision has
        // already pushed the alien out.
        if(colision) cambiaMovimiento();//en caso de colisión
        //movemos el alien
        if (direccion[ARRIBA] == true) {
            // ARRIBA takes precedence over ABAJO; cambiaMovimiento never sets both.
            alien.avanzaY(-1);
        }
        else { //no hay que mover la fila
            if (direccion[ABAJO] == true) {
                alien.avanzaY(1);
            }
        }

        //si hay que mover la columna
        if (direccion[IZQUIERDA] == true) {
            // IZQUIERDA takes precedence over DERECHA, so each tick moves at most one step per
            // axis.
            alien.avanzaX(-1);
        }
        else {//no hay que mover la columna
            if (direccion[DERECHA] == true) {
                alien.avanzaX(1);
            }
        }
        
        //vemos después de moverlo si se para
        colision = false;
        Elemento elementoDeColision = alien.habitacionActual().hayColision(alien);
        int resoluciones = 0;
        final int MAX_RESOLUCION_COLISIONES = 5;
        // At most five resolutions per tick, so an alien touching several elements cannot loop
        // forever; it may still overlap after the fifth.
        while(elementoDeColision != null && resoluciones < MAX_RESOLUCION_COLISIONES){
            alien.habitacionActual().resuelveColision(alien, elementoDeColision); //lo sacamos de ahí para que no quede colisionando
            resoluciones++;
            colision = true;
            elementoDeColision = alien.habitacionActual().hayColision(alien);
        } 
            
        //y por último a ver si se sale de los límites de la habitación
        if(alien.recolocaLimitesDeHabitacion()) {
            colision = true;
        }
    }

    /**
     * The copy draws its own random direction; it does not carry over the current direction or the
     * collision flag.
     */
    public IEstrategia copia(Alien alien) {
        return new EstrategiaAleatorio(alien);
    }
    
    public void cambioHabitacion() {}

    public void setPropietario(Jugador jugador) {}

    //acciones privadas de esta clase
    /**
     * Controla si el alien va a moverse por diagonales o por los ejes
     */
    private void cambiaMovimiento() {
        // Clears the old direction so it cannot combine with the new one.
        for(int i = 0; i < 4; i++) direccion[i] = false; //lo volvemos todo a false
        // Draws below 2 give axis movement; every other draw gives diagonal movement.
        if (Global.dameNumeroAleatorio(4) < 2) {
            tipoMovimiento = SOLO_HORIZONTAL_Y_VERTICAL;
        } else {
            tipoMovimiento = SOLO_EN_DIAGONAL;
        }
        
        //ahora vamos a calcular hacia donde se mueve
        int auxiliar = Global.dameNumeroAleatorio(4);
        switch (tipoMovimiento) {
            case SOLO_HORIZONTAL_Y_VERTICAL:
                if(auxiliar == 0) { //movemos hacia arriba
                    direccion[ARRIBA] = true;
                }
                else {//movemos hacia abajo
                    if(auxiliar == 1) {
                        direccion[ABAJO] = true;
                    }
                    else {
                        //movemos por las x
                        if(auxiliar == 2) { //movemos hacia la izquierda
                            direccion[IZQUIERDA] = true;
                        }
                        else {//movemos hacia la derecha
                            direccion[DERECHA] = true;
                        }
                    }
                }
                break;
            case SOLO_EN_DIAGONAL: //4 posibles direcciones en diagonal
                if(auxiliar == 0) {
                    //movemos hacia arriba-izquierda
                    direccion[ARRIBA] = true;
                    direccion[IZQUIERDA] = true;
                } else {
                    if(auxiliar == 1) {
                        //movemos arriba-derecha
                        direccion[ARRIBA] = true;
                        direccion[DERECHA] = true;
                    } else {
                        if(auxiliar == 2) {
                            //movemos abajo-izquierda
                            direccion[ABAJO] = true;
                            direccion[IZQUIERDA] = true;
                        }
                        else {
                            //movemos abajo-derecha
                            direccion[ABAJO] = true;
                            direccion[DERECHA] = true;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Método para atacar, puede ser abstracto.
     * @param j
     */
    public void atacar(ElementoAnimado j) {
        // Damage is applied only when the alien can attack, and haAtacado then records the attack.
        if (alien.puedeAtacar()) {
            j.quitaVida(alien.dañoCausado());
            alien.haAtacado();
        }
    }
}
