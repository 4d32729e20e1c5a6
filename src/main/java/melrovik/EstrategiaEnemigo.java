/*
 * Drives a computer-controlled Jugador through a grid of rooms. Each call to actuar rebuilds a
 * cell map of the current room and a set of boolean facts, advances a state machine one step, and
 * runs the action for the resulting state. The room map, door cells, a room adjacency matrix and
 * per-room visit counts are shared by the pathing helpers recorrerRuta, rodearObstaculo and
 * elegirHabitacionAdyacente, which steer the character through pixel waypoints toward cells,
 * items, the opponent or a door. Items are ranked by a fixed code table and sorted with a merge
 * sort to decide what to pick up, drop, swap or use. setPropietario must run before the first
 * actuar, and the room map is only rebuilt after cambioHabitacion.
 */
package melrovik;

import elementos.Adorno;
import elementos.Alien;
import elementos.ElementoAnimado;
import elementos.Extraterrestre;
import elementos.Humano;
import elementos.Item;
import elementos.Jugador;

import java.util.Random;

import mapa.IHabitacion;

import dortato.Global;
import dortato.Lista;
import dortato.PosicionXY;

public class EstrategiaEnemigo implements IEstrategia
{
    //VARIABLES EDITABLES
    private final int PORCENTAJE_POCA_VIDA  = 2;
    /**
     * CELDAS_MARGEN_ANCHO and CELDAS_MARGEN_ALTO are cell counts used only when scanning right or
     * down. rodearObstaculo stops that many cells short of a blocking cell on those sides, against
     * one cell on the left and upper sides, and buscarObstaculos extends its scan that far past
     * the target.
     */
    private final int CELDAS_MARGEN_ANCHO   = 2;
    private final int CELDAS_MARGEN_ALTO    = 3;
    /**
     * Retry budget for one target. recorrerRuta spends one each tick the character is found not to
     * have moved, and estadoRecogiendoItem and elegirHabitacionAdyacente switch targets when it
     * runs out.
     */
    private final int MAX_INTENTOS          = 7;

    //ITEMS (entero que los representa)
    private static final short ITEM_CRISTAL     = 0;
    private static final short ITEM_COMIDA      = 1;
    private static final short ITEM_ESPADA      = 2;
    private static final short ITEM_BASICO      = 3;
    private static final short ITEM_ARCO        = 4;
    private static final short ITEM_ESCUDO      = 5;
    private static final short ITEM_TELETRANSPORTE = 6;
    private static final short ITEM_TEMPORAL    = 7;
    private static final short ITEM_NOCTURNO    = 8;

    //ESTADOS
    private final short BUSCANDO_CRISTALES      = 0,
                        COMIENDO                = 1,
                        ABANDONANDO_HABITACION  = 2,
                        BUSCANDO_SALIDA_JUEGO   = 3,
                        ATACANDO_HUMANO         = 4,
                        ATACANDO_ALIEN          = 5,
                        ACERCANDOSE_A_HUMANO    = 6,
                        RECOGIENDO_ITEM         = 7,
                        ROBANDO_CRISTALES       = 8,
                        BUSCANDO_OPONENTE       = 9;

    //POSIBLES VALORES DE CADA CELDA DE MIHABITACION
    private final short NADA     = 0,
                        ALIEN    = 1,
                        OPONENTE = 2,
                        ITEM     = 4,
                        PUERTA   = 5,
                        OBSTACULO= 6;

    /**
     * personaje is the controlled character, given by setPropietario; enemigo is read again from
     * personaje.getEnemigo() on every evaluation.
     */
    private Jugador personaje, enemigo;

    /**
     * Stays true until the first evaluarSituacion, which needs personaje and its room in order to
     * size the per-room arrays.
     */
    private boolean inicializando;
    /**
     * estado is the state acted on this tick. estadoAnterior is the last non-search state entered,
     * and setEstado compares against it to decide whether targets are wiped.
     */
    private int estado, estadoAnterior;

    /**
     * Room-level graph that getInfoPuertas fills with which neighbouring rooms are reachable
     * through a door; used for route search between rooms and for choosing the next room.
     */
    private MatrizAdyacencias miMapa;
    /**
     * Visit count per room, indexed [room x][room y]; construirMiHabitacion raises it each time a
     * room map is built.
     */
    private int  [][]habitacionesVisitadas;
    /**
     * Cell codes of the current room, indexed [cell x][cell y]; null marks a room not yet mapped.
     */
    private short[][]miHabitacion;
    /**
     * Door cells of the current room by side, 0 left, 1 right, 2 up, 3 down, matching the
     * neighbour each side is linked to in getInfoPuertas; null where that side has no door.
     */
    private PosicionXY puertas[];

    //Informacion sobre el estado de miHabitacion
    private boolean poca_vida, tengo_item_comida, tengo_proyectiles,
                    hay_enemigo_con_cristal, adyacente_a_alien, adyacente_a_enemigo,
                    tengo_todos_los_cristales, hay_item_interesante,
                    enemigo_tiene_los_que_me_faltan, enemigo_inconsciente;

    //Destino del pesonaje IA (habitacion, celda, camino a seguir...)
    private PosicionXY habitacionObjetivo, celdaObjetivo;
    /**
     * Neighbouring room coordinates in the same side order, set to null where miMapa reports no
     * door.
     */
    private PosicionXY adyacentes[];
    /**
     * itemsHab holds the room items sorted best first, and itemsPer the four pockets sorted best
     * first with empty pockets last; both are rebuilt on every evaluation.
     */
    private Item itemsHab[], itemsPer[];
    /**
     * Waypoints in pixels; the first node is the character's position when the route was built.
     */
    private Lista rutaActual;
    /**
     * Room coordinates from the current room to the target room, followed one door at a time by
     * estadoBuscandoSalidaJuego.
     */
    private Lista recorridoHabitaciones;
    /**
     * Position stored just before the last step was ordered; finding the character still there on
     * the next move tick means that step failed.
     */
    private PosicionXY posicionAnterior;
    private int numIntentos;
    /**
     * Items chosen for pick-up, best first; itemObjetivo is the one currently being reached.
     */
    private Lista listaItems;
    private Item itemObjetivo;
    /**
     * Last alien found in contact; it keeps its value on ticks with no alien nearby.
     */
    private ElementoAnimado alienObjetivo;
    /**
     * Set once the pick-up list is used up. While set, evaluarItemsHabitacion reports nothing of
     * interest, until cambioHabitacion clears it.
     */
    private boolean ignorarItems;

    private Random aleatorio;

    /**
     * Only fields that do not depend on the character are set here. estadoAnterior -1 matches no
     * state, so the first action state entered always resets targets.
     */
    public EstrategiaEnemigo()
    {
        estadoAnterior = -1;
        setEstado(BUSCANDO_CRISTALES);
        miHabitacion = null;

        inicializando = true;
        puertas = new PosicionXY[4];

        aleatorio = new Random();
    }

    public void actuar()
    {
        evaluarSituacion();

        switch(estado)
        {
            case BUSCANDO_CRISTALES:
                estadoBuscandoCristales();
                break;
            case COMIENDO:
                estadoComiendo();
                break;
            case ABANDONANDO_HABITACION:
                estadoAbandonandoHabitacion();
                break;
            case BUSCANDO_SALIDA_JUEGO:
                estadoBuscandoSalidaJuego();
                break;
            case ATACANDO_HUMANO:
                estadoAtacandoHumano();
                break;
            case ATACANDO_ALIEN:
                estadoAtacandoAlien();
                break;
            case ACERCANDOSE_A_HUMANO:
                estadoAcercandoseAHumano();
                break;
            case RECOGIENDO_ITEM:
                estadoRecogiendoItem();
                break;
            case ROBANDO_CRISTALES:
                estadoRobandoCristales();
                break;
            case BUSCANDO_OPONENTE:
                estadoBuscandoOponente();
                break;

            // Only reached if estado holds a value outside the ten states; the character is
            // stopped.
            default:
                detenerMovimiento();
                System.out.println("EstrategiaEnemigo: alcanzado ESTADO DESCONOCIDO");
        }
    }

    public void atacar(ElementoAnimado e)
    {
    }
    public IEstrategia copia(Alien a)
    {
        return null;
    }

    //Analisis y recopilacion de informacion
    private void evaluarSituacion()
    {
        //Esta inicializacion ha de hacerse aqui porque
        //en el constructor, la instanciacion es demasiado pronto
        if(inicializando)
        {
            enemigo = personaje.getEnemigo();
            // Sized from the map's room grid, so every room coordinate has its own counter.
            habitacionesVisitadas = new int[personaje.getHabitacionActual().getMapa().ancho()][personaje.getHabitacionActual().getMapa().alto()];

            for(int i = 0; i < habitacionesVisitadas.length; i++)
            {
                for(int j = 0; j < habitacionesVisitadas[0].length; j++)
                    habitacionesVisitadas[i][j] = 0;
            }

            // The starting room is counted here and once more by construirMiHabitacion on this
            // same tick. It starts at 2 while unseen rooms start at 0, which steers
            // elegirHabitacionAdyacente away from it.
            habitacionesVisitadas[personaje.getHabitacionActual().getX()][personaje.getHabitacionActual().getY()] = 1;

            // MatrizAdyacencias is given the map height first and the width second here.
            miMapa = new MatrizAdyacencias(personaje.getHabitacionActual().getMapa().alto(), personaje.getHabitacionActual().getMapa().ancho());

            inicializando = false;
        }

        // A null matrix means a new room, because cambioHabitacion clears it. In a known room the
        // marks of the moving elements are cleared and set again where they stand now.
        if(miHabitacion == null)//Estoy en una habitacion que aun no conozco
        {
            miHabitacion = new short[IHabitacion.NUMERO_CELDAS][IHabitacion.NUMERO_CELDAS];
            construirMiHabitacion();
        }
        else
        {
            for(int i = 0; i < IHabitacion.NUMERO_CELDAS; i++)
                for(int j = 0; j < IHabitacion.NUMERO_CELDAS; j++)
                    if(miHabitacion[i][j] < PUERTA) miHabitacion[i][j] = NADA;
            getInfoItems(personaje.getHabitacionActual());
            getInfoAliens(personaje.getHabitacionActual());
            getInfoJugador(personaje.getHabitacionActual());
        }

        // Low health means vida() of 50 or less.
        poca_vida =             personaje.vida() <= 50;
        tengo_item_comida =     tieneItemTipo(personaje, "comida") > 0;
        // Either an arco or a basico pocket counts as having projectiles.
        tengo_proyectiles =     tieneItemTipo(personaje, "arco") > 0 || tieneItemTipo(personaje, "basico") > 0;
        enemigo =               personaje.getEnemigo();
        // Only an opponent standing in the same room with at least one crystal in its pockets
        // counts.
        hay_enemigo_con_cristal = tieneItemTipo(enemigo, "cristal") > 0 && enemigo.getHabitacionActual().getX() == personaje.getHabitacionActual().getX() && enemigo.getHabitacionActual().getY() == personaje.getHabitacionActual().getY();

        adyacente_a_alien = false;
        adyacente_a_enemigo = false;
        // In the loop below, a Humano or Extraterrestre in contact sets adyacente_a_enemigo.
        // Several aliens leave alienObjetivo on the last one in array order.
        ElementoAnimado[] enemigosAdyacentes = personaje.getHabitacionActual().hayContactoGolpeo(personaje);

        if(enemigosAdyacentes != null)
        {
            for(int i = 0; i < enemigosAdyacentes.length; i++)
            {
                if(enemigosAdyacentes[i] != null)
                {
                    if(enemigosAdyacentes[i] instanceof Alien)
                    {
                        adyacente_a_alien = true;
                        alienObjetivo = enemigosAdyacentes[i];
                    }
                    adyacente_a_enemigo = adyacente_a_enemigo || (enemigosAdyacentes[i] instanceof Humano || enemigosAdyacentes[i] instanceof Extraterrestre);
                }
            }
        }

        tengo_todos_los_cristales = personaje.tieneTodosLosCristales();
        hay_item_interesante      = evaluarItemsHabitacion();
        enemigo_inconsciente      = enemigo.estado_inconsciente();

        short numCristalesPersonaje = tieneItemTipo(personaje, "cristal");
        short numCristalesEnemigo = tieneItemTipo(enemigo, "cristal");
        // True when the two together hold 4 crystals and the opponent holds at least one. For
        // example, 3 + 1 gives true, 2 + 1 gives false, and 4 + 0 gives false.
        enemigo_tiene_los_que_me_faltan = numCristalesEnemigo > 0 && numCristalesPersonaje + numCristalesEnemigo == 4;

        actualizarEstado();
    }

    //Inicializacion de la matriz que representa la habitacion actual
    private void construirMiHabitacion()
    {
        IHabitacion h = personaje.getHabitacionActual();

        // Clearing has to come first. The other steps may run in any order, because situarElemento
        // keeps the highest code in each cell.
        reiniciarMiHabitacion();
        getInfoPuertas(h);
        getInfoObstaculos(h);
        getInfoItems(h);
        getInfoAliens(h);
        getInfoJugador(h);

        habitacionesVisitadas[h.getX()][h.getY()]++;
    }
    private void reiniciarMiHabitacion()
    {
        for(int i = 0; i < IHabitacion.NUMERO_CELDAS; i++)
            for(int j = 0; j < IHabitacion.NUMERO_CELDAS; j++)
                miHabitacion[i][j] = 0;

        for(int i = 0; i < 4; i++)
            puertas[i] = null;
    }
    /**
     * For each side, the door's pixel position is converted to a cell and marked PUERTA. The link
     * to the neighbouring room is written to miMapa in both cases, so a wall also records a
     * missing link: index 2 pairs with room y-1, 1 with x+1, 3 with y+1 and 0 with x-1.
     */
    private void getInfoPuertas(IHabitacion h)
    {
        PosicionXY puerta = h.getPuerta(2);

        if(puerta != null)
        {
            puertas[2] = new PosicionXY(puerta.getX()/IHabitacion.ANCHO_CELDA, puerta.getY()/IHabitacion.ANCHO_CELDA);
            miHabitacion[puertas[2].getX()][puertas[2].getY()] = PUERTA;
            miMapa.setAdyacente(h.getX(), h.getY(), h.getX(), h.getY()-1);
        }
        else
            miMapa.setNoAdyacente(h.getX(), h.getY(), h.getX(), h.getY()-1);

        puerta = h.getPuerta(1);

        if(puerta != null)
        {
            puertas[1] = new PosicionXY(puerta.getX()/IHabitacion.ANCHO_CELDA, puerta.getY()/IHabitacion.ANCHO_CELDA);
            miHabitacion[puertas[1].getX()][puertas[1].getY()] = PUERTA;
            miMapa.setAdyacente(h.getX(), h.getY(), h.getX()+1, h.getY());
        }
        else
            miMapa.setNoAdyacente(h.getX(), h.getY(), h.getX()+1, h.getY());

        puerta = h.getPuerta(3);

        if(puerta != null)
        {
            puertas[3] = new PosicionXY(puerta.getX()/IHabitacion.ANCHO_CELDA, puerta.getY()/IHabitacion.ANCHO_CELDA);
            miHabitacion[puertas[3].getX()][puertas[3].getY()] = PUERTA;
            miMapa.setAdyacente(h.getX(), h.getY(), h.getX(), h.getY()+1);
        }
        else
            miMapa.setNoAdyacente(h.getX(), h.getY(), h.getX(), h.getY()+1);

        puerta = h.getPuerta(0);

        if(puerta != null)
        {
            puertas[0] = new PosicionXY(puerta.getX()/IHabitacion.ANCHO_CELDA, puerta.getY()/IHabitacion.ANCHO_CELDA);
            miHabitacion[puertas[0].getX()][puertas[0].getY()] = PUERTA;
            miMapa.setAdyacente(h.getX(), h.getY(), h.getX()-1, h.getY());
        }
        else
            miMapa.setNoAdyacente(h.getX(), h.getY(), h.getX()-1, h.getY());
    }
    private void getInfoObstaculos(IHabitacion h)
    {
        // Adornos are marked as OBSTACULO; empty slots in the array are skipped.
        Adorno[] elementos = h.getAdornos();

        for(int i = 0; i < elementos.length; i++)
        {
            if(elementos[i] != null)
                situarElemento(elementos[i].getX(), elementos[i].getY(), elementos[i].getAncho(), elementos[i].getAlto(), OBSTACULO);
        }
    }
    private void getInfoItems(IHabitacion h)
    {
        Item[] elementos = h.getItems();

        for(int i = 0; i < elementos.length; i++)
        {
            if(elementos[i] != null)
                situarElemento(elementos[i].getX(), elementos[i].getY(), elementos[i].getAncho(), elementos[i].getAlto(), ITEM);
        }
    }
    private void getInfoAliens(IHabitacion h)
    {
        Alien[] elementos = h.getAliens();

        for(int i = 0; i < elementos.length; i++)
        {
            if(elementos[i] != null)
                situarElemento(elementos[i].getX(), elementos[i].getY(), elementos[i].getAncho(), elementos[i].getAlto(), ALIEN);
        }
    }
    private void getInfoJugador(IHabitacion h)
    {
        // The opponent is marked only when it is in this same room.
        if(enemigo != null && enemigo.getHabitacionActual().getX() == personaje.getHabitacionActual().getX() && enemigo.getHabitacionActual().getY() == personaje.getHabitacionActual().getY())
            situarElemento(enemigo.getX(), enemigo.getY(), enemigo.getAncho(), enemigo.getAlto(), OPONENTE);
    }
    //Marca con un valor las celdas pertenecientes a un Elemento en la matriz que representa esta habitacion
    //Pos:  Si no se ha rebasado el tamaño de la matriz, las casillas pertenecientes
    //      a la posicion del Elemento se marcaran con "valor".
    private void situarElemento(int x, int y, int ancho, int alto, short valor)
    {
        // The start corner cell is included and the far corner cell is excluded. With a cell width
        // of w, x = w and ancho = 2w give columns 1 and 2 (e1 = 1, e2 = 3). An element whose right
        // edge stays inside its first cell marks no column. Cells are clipped only at the upper
        // edge of the grid.
        PosicionXY e1 = new PosicionXY(x/IHabitacion.ANCHO_CELDA, y/IHabitacion.ANCHO_CELDA);
        PosicionXY e2 = new PosicionXY((x + ancho)/IHabitacion.ANCHO_CELDA, (y + alto)/IHabitacion.ANCHO_CELDA);

        for(int i = e1.getX(); i < e2.getX() && i < IHabitacion.NUMERO_CELDAS; i++)
        {
            for(int j = e1.getY(); j < e2.getY() && j < IHabitacion.NUMERO_CELDAS; j++)
            {
                // Global.maximo keeps the higher code when elements overlap: OBSTACULO 6, PUERTA
                // 5, ITEM 4, OPONENTE 2, ALIEN 1.
                miHabitacion[i][j] = Global.maximo(miHabitacion[i][j], valor);
            }
        }
    }

    private short tieneItemTipo(Jugador j, String tipo)
    {
        // Counts the four pockets whose item type equals tipo, giving 0 to 4. A null tipo counts
        // empty pockets instead.
        short itemsDeEseTipo = 0;

        if(tipo == null) //Bolsillo vacio
        {
            for(int i = 0; i < 4; i++)
            {
                if(j.getBolsillo(i) == null)
                    itemsDeEseTipo++;
            }
            return itemsDeEseTipo;
        }

        for(int i = 0; i < 4; i++)
        {
            if(j.getBolsillo(i) != null && j.getBolsillo(i).getTipo().equals(tipo))
                itemsDeEseTipo++;
        }
        return itemsDeEseTipo;
    }

    private boolean evaluarItemsHabitacion()
    {
        //Ordenamos los items de mayor a menor valor
        Item[] itemsHabAux = personaje.getHabitacionActual().getItems();
        // Sorting works on this copy rather than on the array returned by getItems.
        itemsHab = new Item[itemsHabAux.length];

        for(int i = 0; i < itemsHab.length; i++)
        {
            itemsHab[i] = itemsHabAux[i];
        }

        ordenar(itemsHab);

        //Buscamos el menor de mis items (primer hueco vacio en el primer bolsillo vacio)
        itemsPer = new Item[4];

        for(short i = 0; i < 4; i++)
            itemsPer[i] = personaje.getBolsillo(i);

        // Empty pockets sort last, so the first null found is the first free slot.
        ordenar(itemsPer);

        short ultimoItemPer = 0;
        while(ultimoItemPer < itemsPer.length && itemsPer[ultimoItemPer] != null)
            ultimoItemPer++;

        // With all four pockets full, the comparison uses the last and worst pocket.
        if(ultimoItemPer == itemsPer.length)
            ultimoItemPer--;

        //Si el mejor item de la habitacion es mejor que el bolsillo
        //mas bajo, devolvemos true
        if(itemsHab[0] != null && menor(itemsPer[ultimoItemPer], itemsHab[0]) && !ignorarItems)
            return true;
        else
            return false;
    }

    //IMPORTANTE: reglas ordenadas por prioridad
    private void actualizarEstado()
    {
        // Each call moves exactly one step. BUSCANDO_CRISTALES and BUSCANDO_OPONENTE pick an
        // action state, and every action state leads straight back to a search state. Action
        // states therefore run on alternate ticks, and progress survives between them through
        // setEstado's estadoAnterior check.
        switch(estado)
        {
            case BUSCANDO_CRISTALES:
                if(enemigo_tiene_los_que_me_faltan)
                setEstado(BUSCANDO_OPONENTE);
                else if(poca_vida && tengo_item_comida)
                    setEstado(COMIENDO);
                else if(tengo_todos_los_cristales)
                    setEstado(BUSCANDO_SALIDA_JUEGO);
                else if(hay_enemigo_con_cristal)
                {
                    // With the opponent holding a crystal: in reach means projectiles against a
                    // conscious opponent, or contact. Contact with an unconscious opponent leads
                    // to robbing, and an unconscious opponent out of contact leads to approaching
                    // it, even with projectiles.
                    if(!adyacente_a_enemigo && !(tengo_proyectiles && !enemigo_inconsciente))//Si no estoy a tiro
                        setEstado(ACERCANDOSE_A_HUMANO);
                    else if(tengo_proyectiles && !enemigo_inconsciente || adyacente_a_enemigo && !enemigo_inconsciente)//Si estoy a tiro
                        setEstado(ATACANDO_HUMANO);
                    else if(adyacente_a_enemigo && enemigo_inconsciente)//Si esta inconsciente y estoy pegando a ese lado
                        setEstado(ROBANDO_CRISTALES);
                }
                else if(adyacente_a_enemigo && !enemigo_inconsciente)//El enemigo tiene cristal o estoy en su camino (su numero de cristales es desconocido)
                    setEstado(ATACANDO_HUMANO);
                else if(adyacente_a_alien)
                    setEstado(ATACANDO_ALIEN);
                else if(hay_item_interesante)
                    setEstado(RECOGIENDO_ITEM);
                else
                    setEstado(ABANDONANDO_HABITACION);
            break;

            case COMIENDO:
                // This case and the seven below it differ only in their label: each returns to
                // BUSCANDO_OPONENTE while the crystal count rule holds, and to BUSCANDO_CRISTALES
                // otherwise.
                if(enemigo_tiene_los_que_me_faltan)
                    setEstado(BUSCANDO_OPONENTE);
                else
                    setEstado(BUSCANDO_CRISTALES);
            break;

            case ABANDONANDO_HABITACION:
                if(enemigo_tiene_los_que_me_faltan)
                    setEstado(BUSCANDO_OPONENTE);
                else
                    setEstado(BUSCANDO_CRISTALES);
            break;

            case BUSCANDO_SALIDA_JUEGO:
                if(enemigo_tiene_los_que_me_faltan)
                    setEstado(BUSCANDO_OPONENTE);
                else
                    setEstado(BUSCANDO_CRISTALES);
            break;

            case ATACANDO_HUMANO:
                if(enemigo_tiene_los_que_me_faltan)
                    setEstado(BUSCANDO_OPONENTE);
                else
                    setEstado(BUSCANDO_CRISTALES);
            break;

            case ATACANDO_ALIEN:
                if(enemigo_tiene_los_que_me_faltan)
                    setEstado(BUSCANDO_OPONENTE);
                else
                    setEstado(BUSCANDO_CRISTALES);
            break;

            case ACERCANDOSE_A_HUMANO:
                if(enemigo_tiene_los_que_me_faltan)
                    setEstado(BUSCANDO_OPONENTE);
                else
                    setEstado(BUSCANDO_CRISTALES);
            break;

            case RECOGIENDO_ITEM:
                if(enemigo_tiene_los_que_me_faltan)
                    setEstado(BUSCANDO_OPONENTE);
                else
                    setEstado(BUSCANDO_CRISTALES);
            break;

            case ROBANDO_CRISTALES:
                if(enemigo_tiene_los_que_me_faltan)
                    setEstado(BUSCANDO_OPONENTE);
                else
                    setEstado(BUSCANDO_CRISTALES);
            break;

            case BUSCANDO_OPONENTE:
                // Same priorities as the search above, but without the contact, alien or item
                // rules. The final else is reached only while the crystal count rule still holds
                // and no crystal-carrying opponent is in the room, so it alternates with
                // ABANDONANDO_HABITACION.
                if(poca_vida && tengo_item_comida)
                    setEstado(COMIENDO);
                else if(tengo_todos_los_cristales)
                    setEstado(BUSCANDO_SALIDA_JUEGO);
                else if(hay_enemigo_con_cristal)
                {
                    if(!adyacente_a_enemigo && !(tengo_proyectiles && !enemigo_inconsciente))//Si no estoy a tiro
                        setEstado(ACERCANDOSE_A_HUMANO);
                    else if(tengo_proyectiles && !enemigo_inconsciente || adyacente_a_enemigo && !enemigo_inconsciente)//Si estoy a tiro
                        setEstado(ATACANDO_HUMANO);
                    else if(adyacente_a_enemigo && enemigo_inconsciente)//Si esta inconsciente y estoy pegando a ese lado
                        setEstado(ROBANDO_CRISTALES);
                }
                else if(!enemigo_tiene_los_que_me_faltan)
                    setEstado(BUSCANDO_CRISTALES);
                else
                    setEstado(ABANDONANDO_HABITACION);
                break;
        }
    }

    //ACCIONES --------------------------------------------------------------------------------------------------------------------------------
    private void detenerMovimiento()
    {
        // All four directions are released, so each new step holds only the directions chosen for
        // it.
        personaje.detenerAbajo();
        personaje.detenerArriba();
        personaje.detenerDerecha();
        personaje.detenerIzquierda();
    }

    //Recorre la ruta actual, creandola si aun no existe
    private void recorrerRuta()
    {

        // A new route has two nodes, the current pixel position and the top-left pixel of the
        // target cell. Nothing moves on the tick it is built.
        if(rutaActual == null)//Ruta directa desde la posicion actual hasta la celda objetivo
        {
            rutaActual = new Lista();
            rutaActual.insertarNodo(new PosicionXY(personaje.getX(), personaje.getY()));
            rutaActual.insertarNodo(new PosicionXY(celdaObjetivo.getX()*IHabitacion.ANCHO_CELDA, celdaObjetivo.getY()*IHabitacion.ANCHO_CELDA));
        }
        //¿Me estoy atascando?
        else if(posicionAnterior != null && posicionAnterior.getX() == personaje.getX() && posicionAnterior.getY() == personaje.getY())
        {
            // The character is where it was when the last step was ordered. One retry is spent,
            // and a two-node route to a detour cell from rodearObstaculo replaces the current
            // route. Clearing posicionAnterior keeps the next tick from counting as stuck before a
            // step is ordered.
            numIntentos--;

            rutaActual = new Lista();
            rutaActual.insertarNodo(new PosicionXY(personaje.getX(), personaje.getY()));
            PosicionXY nuevoObjetivo;
            nuevoObjetivo = rodearObstaculo(celdaObjetivo);
            rutaActual.insertarNodo(new PosicionXY(nuevoObjetivo.getX()*IHabitacion.ANCHO_CELDA, nuevoObjetivo.getY()*IHabitacion.ANCHO_CELDA));
            posicionAnterior = null;
        }
        else
        {
            int xAct = personaje.getX();
            int yAct = personaje.getY();

            // Standing on the current node advances to the next one. Standing on the last node
            // clears the route, and the next call builds a new one toward celdaObjetivo.
            if(xAct == ((PosicionXY)rutaActual.getActual()).getX() && yAct == ((PosicionXY)rutaActual.getActual()).getY())//Hemos llegado
            {
                if(!rutaActual.estaAlFinal())//Si no hemos llegado al final
                {
                    rutaActual.avanzar();
                }
                else
                {
                    rutaActual = null;//Acabo la ruta
                }
            }
            if(rutaActual != null)
            {
                detenerMovimiento();
                // Recorded before the step, so the next call can tell whether the step moved the
                // character.
                posicionAnterior = new PosicionXY(personaje.getX(), personaje.getY());

                int xSig = ((PosicionXY)rutaActual.getActual()).getX();
                int ySig = ((PosicionXY)rutaActual.getActual()).getY();

                // A step set here is taken on this tick and again on the search tick that follows,
                // so a node up to one step away is reached by placing the character on it;
                // stepping from exactly one step away would overshoot it by one step for ever.
                //Movimiento lateral
                if(xSig > xAct + Jugador.LONG_PASO)
                {
                    personaje.moverDerecha();
                }
                else if(xSig < xAct - Jugador.LONG_PASO)
                {
                    personaje.moverIzquierda();
                }
                else if(Jugador.LONG_PASO - Math.abs(xAct - xSig) >= 0)
                {
                    personaje.setX(xSig);
                }
                //Movimiento vertical
                if(ySig > yAct + Jugador.LONG_PASO)
                {
                    personaje.moverAbajo();
                }
                else if(ySig < yAct - Jugador.LONG_PASO)
                {
                    personaje.moverArriba();
                }
                else if(Jugador.LONG_PASO - Math.abs(yAct - ySig) >= 0)
                {
                    personaje.setY(ySig);
                }
            }
        }
    }

    //Estados posibles
    private void setEstado(int nuevoEstado)
    {
        // Search states never reset anything. Entering an action state different from
        // estadoAnterior wipes targets, routes and the room route, and restores the retries. Going
        // from RECOGIENDO_ITEM to BUSCANDO_CRISTALES and back to RECOGIENDO_ITEM keeps listaItems
        // and its position.
        if(nuevoEstado != BUSCANDO_CRISTALES && nuevoEstado != BUSCANDO_OPONENTE && estadoAnterior != nuevoEstado)
        {
            itemObjetivo = null;
            listaItems = null;
            habitacionObjetivo = null;
            celdaObjetivo = null;
            rutaActual = null;
            detenerMovimiento();
            posicionAnterior = null;
            numIntentos = MAX_INTENTOS;
            estadoAnterior = nuevoEstado;
            recorridoHabitaciones = null;
        }
        estado = nuevoEstado;
    }
    public void cambioHabitacion()
    {
        // A null map makes the next evaluarSituacion map the new room and count the visit. A null
        // room target makes elegirHabitacionAdyacente choose afresh, and items in the new room are
        // considered again.
        miHabitacion = null;
        habitacionObjetivo = null;
        ignorarItems = false;
    }

    //ESTADOS:---------------------------------------------------------------------------------------------------------------------
    private void estadoAbandonandoHabitacion()
    {
        // A room is chosen only when none is set or the retries are used up; otherwise the
        // existing route is followed.
        if(habitacionObjetivo == null || numIntentos == 0)
            elegirHabitacionAdyacente();

        recorrerRuta();
    }

    private PosicionXY buscarObstaculos(PosicionXY origen, PosicionXY objetivo)
    {
        // The rectangle between origen and objetivo, in cells, is scanned for OBSTACULO or ITEM,
        // with the quadrant chosen by the target's direction. Equal coordinates on either axis
        // fall into the last branch. Scans going right or down run the margin cells past the
        // target. The result is null when nothing blocks; otherwise it is the cell one step back
        // toward origen from the first blocked cell, never beyond origen on either axis.
        PosicionXY origenModificado = null;

        boolean caminoLibre = true;

        int i, j;
        i = origen.getX();
        j = origen.getY();
        if(objetivo.getX() < i && objetivo.getY() < j)
        {
            while(caminoLibre && i >= objetivo.getX() && i >= 0)
            {
                j = origen.getY();
                while(caminoLibre && j >= objetivo.getY() && j >= 0)
                {
                    caminoLibre = miHabitacion[i][j] != OBSTACULO && miHabitacion[i][j] != ITEM;
                    if(!caminoLibre)
                        origenModificado = new PosicionXY(Global.minimo(i+1, origen.getX()), Global.minimo(j+1, origen.getY()));
                    j--;
                }
                i--;
            }
        }
        else if(objetivo.getX() > i && objetivo.getY() < j)
        {
            while(caminoLibre && i < objetivo.getX() + CELDAS_MARGEN_ANCHO && i < miHabitacion.length)
            {
                j = origen.getY();
                while(caminoLibre && j >= objetivo.getY() && j >= 0)
                {
                    caminoLibre = miHabitacion[i][j] != OBSTACULO && miHabitacion[i][j] != ITEM;
                    if(!caminoLibre)
                        origenModificado = new PosicionXY(Global.maximo(i-1, origen.getX()), Global.minimo(j+1, origen.getY()));
                    j--;
                }
                i++;
            }
        }
        else if(objetivo.getX() < i && objetivo.getY() > j)
        {
            while(caminoLibre && i >= objetivo.getX() && i >= 0)
            {
                j = origen.getY();
                while(caminoLibre && j < objetivo.getY() + CELDAS_MARGEN_ALTO && j < miHabitacion[0].length)
                {
                    caminoLibre = miHabitacion[i][j] != OBSTACULO && miHabitacion[i][j] != ITEM;
                    if(!caminoLibre)
                        origenModificado = new PosicionXY(Global.minimo(i+1, origen.getX()), Global.maximo(j-1, origen.getY()));
                    j++;
                }
                i--;
            }
        }
        else
        {
            while(caminoLibre && i < objetivo.getX() + CELDAS_MARGEN_ANCHO && i < miHabitacion.length)
            {
                j = origen.getY();
                while(caminoLibre && j < objetivo.getY() + CELDAS_MARGEN_ALTO && j < miHabitacion[0].length)
                {
                    caminoLibre = miHabitacion[i][j] != OBSTACULO && miHabitacion[i][j] != ITEM;
                    if(!caminoLibre)
                        origenModificado = new PosicionXY(Global.maximo(i-1, origen.getX()), Global.maximo(j-1, origen.getY()));
                    j++;
                }
                i++;
            }
        }

        return origenModificado;
    }

    private PosicionXY rodearObstaculo(PosicionXY objetivo)
    {
        Lista r = rutaActual.copia();
        r.alFinal();
        // recorrerRuta has just rebuilt rutaActual with only the current position, so its last
        // node read from the copy gives the character's own cell.
        PosicionXY posActual = new PosicionXY(((PosicionXY)r.getActual()).getX()/IHabitacion.ANCHO_CELDA,((PosicionXY)r.getActual()).getY()/IHabitacion.ANCHO_CELDA);
        PosicionXY[] adyacentes = calcularAdyacentes(posActual, miHabitacion.length, miHabitacion[0].length);

        // Blocked neighbours are dropped. At the grid edge a neighbour is clamped onto the cell
        // itself, so it is kept when that cell is free.
        for(int i = 0; i < 4; i++)
            if(miHabitacion[adyacentes[i].getX()][adyacentes[i].getY()] == OBSTACULO || miHabitacion[adyacentes[i].getX()][adyacentes[i].getY()] == ITEM)
                adyacentes[i] = null;

        // A random side is picked first, and the wheel turns to the next free side in order 0 to
        // 3.
        int elegida = aleatorio.nextInt();
        if(elegida < 0)
            elegida = -elegida;
        elegida %= 4;

        while(adyacentes[elegida] == null)
            elegida = (elegida + 1) % 4;

        if(adyacentes[elegida].getX() < posActual.getX())
        {
            // Scans left along the chosen neighbour's row to the first blocking cell and aims one
            // cell to its right. For example, from column 6 a block at 2 gives column 3; with no
            // block, k ends at -1 and the target is column 0.
            int k = adyacentes[elegida].getX();
            while(k >= 0 && miHabitacion[k][adyacentes[elegida].getY()] != OBSTACULO && miHabitacion[k][adyacentes[elegida].getY()] != ITEM)
                k--;
            PosicionXY nuevoObjetivo = new PosicionXY(k + 1, posActual.getY());

            PosicionXY nuevoNodo = buscarObstaculos(posActual, nuevoObjetivo);
            if(nuevoNodo == null)
                return nuevoObjetivo;
            else
                return nuevoNodo;

        }
        else if(adyacentes[elegida].getX() > posActual.getX())
        {
            // Scans right and aims CELDAS_MARGEN_ANCHO cells short of the block. For example, a
            // block at column 12 gives column 10; with no block, k reaches the row length and the
            // target is length - 2.
            int k = adyacentes[elegida].getX();
            while(k < miHabitacion.length && miHabitacion[k][adyacentes[elegida].getY()] != OBSTACULO && miHabitacion[k][adyacentes[elegida].getY()] != ITEM)
                k++;
            PosicionXY nuevoObjetivo = new PosicionXY(k - CELDAS_MARGEN_ANCHO, posActual.getY());

            PosicionXY nuevoNodo = buscarObstaculos(posActual, nuevoObjetivo);
            if(nuevoNodo == null)
                return nuevoObjetivo;
            else
                return nuevoNodo;
        }
        else if(adyacentes[elegida].getY() < posActual.getY())
        {
            int k = adyacentes[elegida].getY();
            while(k >= 0 && miHabitacion[adyacentes[elegida].getX()][k] != OBSTACULO && miHabitacion[adyacentes[elegida].getX()][k] != ITEM)
                k--;
            PosicionXY nuevoObjetivo = new PosicionXY(posActual.getX(),k + 1);

            PosicionXY nuevoNodo = buscarObstaculos(posActual, nuevoObjetivo);
            if(nuevoNodo == null)
                return nuevoObjetivo;
            else
                return nuevoNodo;
        }
        else
        {
            int k = adyacentes[elegida].getY();
            while(k < miHabitacion[0].length && miHabitacion[adyacentes[elegida].getX()][k] != OBSTACULO && miHabitacion[adyacentes[elegida].getX()][k] != ITEM)
                k++;
            // Scans down and aims CELDAS_MARGEN_ALTO cells above the block. For example, a block
            // at row 15 gives row 12.
            PosicionXY nuevoObjetivo = new PosicionXY(posActual.getX(), k - CELDAS_MARGEN_ALTO);

            PosicionXY nuevoNodo = buscarObstaculos(posActual, nuevoObjetivo);
            if(nuevoNodo == null)
                return nuevoObjetivo;
            else
                return nuevoNodo;
        }
    }

    private PosicionXY[] calcularAdyacentes(PosicionXY p, int ancho, int alto)
    {
        // The four neighbours are stored in the door order: 0 left, 1 right, 2 up, 3 down. Each is
        // clamped to the grid, so at p = (0,4) the left neighbour is (0,4) itself.
        PosicionXY[] adyacentes = new PosicionXY[4];

        //Arriba
        adyacentes[2] = new PosicionXY(p.getX(), Global.maximo(p.getY() - 1, 0));
        //Abajo
        adyacentes[3] = new PosicionXY(p.getX(), Global.minimo(p.getY() + 1, alto - 1));
        //Izq
        adyacentes[0] = new PosicionXY(Global.maximo(p.getX() - 1, 0), p.getY());
        //Der
        adyacentes[1] = new PosicionXY(Global.minimo(p.getX() + 1, ancho - 1), p.getY());

        return adyacentes;
    }

    private void estadoRecogiendoItem()
    {
        if(listaItems == null)
        {
            // itemsPer is sorted, so itemsPer[3] is the worst pocket, or an empty one if any
            // exists. Because itemsHab is sorted best first, the loop stops at the first room item
            // that is not better than that pocket. For example, with a full bag whose worst item
            // is arco (4), a room with cristal, comida and escudo lists only cristal and comida.
            listaItems = new Lista();
            int i = 0;
            while(i < itemsHab.length && menor(itemsPer[3], itemsHab[i]))
            {
                if(itemsHab[i] != null)
                    listaItems.insertarNodo(itemsHab[i]);
                i++;
            }
            listaItems.alPrincipio();
            celdaObjetivo = null;
        }

        if(celdaObjetivo == null)
        {
            itemObjetivo = (Item)listaItems.getActual();
            celdaObjetivo = null;
            // A second sword is skipped by moving the cursor without setting a target, so the next
            // tick takes the following item. Running off the list sets ignorarItems.
            if(itemObjetivo.getTipo().equals("espada") && tieneItemTipo(personaje, "espada") > 0)
            {
                if(!listaItems.avanzar())
                    ignorarItems = true;
            }
            else
                celdaObjetivo = new PosicionXY(itemObjetivo.getX()/IHabitacion.ANCHO_CELDA, ((Item)listaItems.getActual()).getY()/IHabitacion.ANCHO_CELDA);
        }
        else
        {
            // Retries for this item are used up, so the next item gets a fresh budget, or the
            // search ends if none is left.
            if(numIntentos <= 0)
            {
                if(!listaItems.avanzar())
                    ignorarItems = true;
                else
                {
                    itemObjetivo = (Item)listaItems.getActual();
                    numIntentos = MAX_INTENTOS;
                    celdaObjetivo = null;
                }
            }
            else if(personaje.getHabitacionActual().hayContactoLocal(personaje, itemObjetivo, false))
            {
                detenerMovimiento();
                // Picks the pocket with the highest code, which is the worst one. An empty pocket
                // counts as Short.MAX_VALUE, and the strict comparison keeps the earliest pocket
                // on ties, so the first empty pocket wins.
                short posicion = 0;
                short valor = valorItem(personaje.getBolsillo(0));
                for(short j = 1; j < 4; j++)
                {
                    if(valorItem(personaje.getBolsillo(j)) > valor)
                    {
                        posicion = j;
                        valor = valorItem(personaje.getBolsillo(j));
                    }
                }

                Item aux = personaje.getBolsillo(posicion);

                if(aux == null || (aux != null && aux.sePuedeSoltar()))
                {
                    // Switching the action and picking up happen on separate ticks. The swap runs
                    // only once getAccionActual() reports ACCION_AGARRAR.
                    if(personaje.getAccionActual() != Jugador.ACCION_AGARRAR)
                    {
                        personaje.cambioAccion();
                    }
                    else
                    {
                        // The dropped item is moved to the picked item's position and handed to
                        // the room only after accion() has run with ACCION_AGARRAR on the cleared
                        // pocket.
                        if(aux != null)
                        {
                            aux.setX(itemObjetivo.getX());
                            aux.setY(itemObjetivo.getY());
                        }
                        personaje.setBolsilloActivo(posicion);
                        personaje.setBolsillo(null);
                        personaje.accion();
                        if(aux != null)
                        {
                            personaje.getHabitacionActual().ponItem(aux);
                        }
                        celdaObjetivo = null;
                        if(!listaItems.avanzar())
                        {
                            ignorarItems = true;
                        }
                        else
                        {
                            itemObjetivo = (Item)listaItems.getActual();
                            celdaObjetivo = null;
                        }
                    }
                }
            }
            else
                recorrerRuta();
        }
    }
    private short valorItem(Item a)
    {
        // A lower code means a more valuable item: cristal 0, comida 1, espada 2, basico 3, arco
        // 4, escudo 5, teletransporte 6, temporal 7, nocturno 8. A null item and an unknown type
        // both get Short.MAX_VALUE, the lowest rank.
        if(a != null)
        {
            if(a.getTipo().equals("comida"))
                return ITEM_COMIDA;
            else if(a.getTipo().equals("cristal"))
                return ITEM_CRISTAL;
            else if(a.getTipo().equals("espada"))
                return ITEM_ESPADA;
            else if(a.getTipo().equals("arco"))
                return ITEM_ARCO;
            else if(a.getTipo().equals("basico"))
                return ITEM_BASICO;
            else if(a.getTipo().equals("teletransporte"))
                return ITEM_TELETRANSPORTE;
            else if(a.getTipo().equals("escudo"))
                return ITEM_ESCUDO;
            else if(a.getTipo().equals("nocturno"))
                return ITEM_NOCTURNO;
            else if(a.getTipo().equals("temporal"))
                return ITEM_TEMPORAL;
            else
                return Short.MAX_VALUE;
        }

        return Short.MAX_VALUE;
    }
    private boolean menor(Item a, Item b)
    {
        // True when a ranks below b, that is, when a has the higher code. For example, menor(arco,
        // cristal) compares 4 > 0 and is true.
        if(valorItem(a) > valorItem(b))
            return true;
        else
            return false;
    }
    private void ordenar(Item[] a)
    {
        // Sorts in place, best first, with empty slots last; items of equal rank keep their order.
        mergesort(a, 0, a.length - 1);
    }
    /**
     * Each half is sorted recursively and then merged from a copy of the range. m1 walks the left
     * half and m2 the right half, and a right element is taken only when the left one ranks
     * strictly below it. For example, [arco, null, cristal] becomes [cristal, arco, null].
     */
    private void mergesort(Item[] a, int lo, int hi)
    {
        if(lo == hi) return;

        int m1, m2;
        int l = hi - lo + 1;
        int pivot = (lo + hi) / 2;
        mergesort(a, lo, pivot);
        mergesort(a, pivot + 1, hi);

        Item[] working = new Item[l];

        for(int i = 0; i < l; i++)
        {
            working[i] = a[lo + i];
        }

        m1 = 0;
        m2 = pivot - lo + 1;

        for(int i = 0; i < l; i++)
        {
            if(m2 <= (hi - lo))
            {
                if(m1 <= pivot - lo)
                {
                    if(menor(working[m1], working[m2]))
                        a[i + lo] = working[m2++];
                    else
                        a[i + lo] = working[m1++];
                }
                else
                    a[i + lo] = working[m2++];
            }
            else
                a[i + lo] = working[m1++];
        }
    }

    private void estadoComiendo()
    {
        // Reached only with food in a pocket. The action is switched on one run and used on a
        // later one, and seleccionarBolsillo finds the first food pocket.
        if(personaje.getAccionActual() != Jugador.ACCION_GOLPEAR_USAR)
        {
            personaje.cambioAccion();
        }
        else
        {
            short i = seleccionarBolsillo(personaje, "comida", false);

            personaje.setBolsilloActivo(i);
            personaje.accion();
        }
    }

    private void estadoAcercandoseAHumano()
    {
        // The route is thrown away and rebuilt on every run toward the opponent's current cell, so
        // the target follows the opponent. On the usual path the first node equals the current
        // position, and recorrerRuta advances and steps in the same call.
        celdaObjetivo = null;
        rutaActual = null;

        detenerMovimiento();

        if(!personaje.getHabitacionActual().hayContactoLocal(personaje, enemigo, true))
        {
            celdaObjetivo = new PosicionXY(enemigo.getX()/IHabitacion.ANCHO_CELDA, enemigo.getY()/IHabitacion.ANCHO_CELDA);
            rutaActual = new Lista();
            rutaActual.insertarNodo(new PosicionXY(personaje.getX(), personaje.getY()));
            rutaActual.insertarNodo(new PosicionXY(celdaObjetivo.getX()*IHabitacion.ANCHO_CELDA, celdaObjetivo.getY()*IHabitacion.ANCHO_CELDA));

            recorrerRuta();
        }
    }

    private void estadoAtacandoAlien()
    {
        // The shield is tried first; alienObjetivo is whichever alien evaluarSituacion last found
        // in contact.
        usarEscudo();

        atacarCuerpoACuerpo(alienObjetivo);
    }

    private void estadoBuscandoCristales()
    {
        // A temporal item, or failing that a nocturno item, is used only while the opponent is
        // neither paralizado nor a oscuras. Otherwise this state does nothing, and a step set on
        // the previous action tick carries on.
        if(enemigo.estado_paralizado() <= 0 && enemigo.estado_a_oscuras() <= 0 && tieneItemTipo(personaje, "temporal") > 0)
        {
            short i = seleccionarBolsillo(personaje, "temporal", false);
            personaje.setBolsilloActivo(i);

            if(personaje.getAccionActual() != Jugador.ACCION_GOLPEAR_USAR)
            {
                personaje.cambioAccion();
            }
            else
            {
                personaje.accion();
            }
        }
        else if(enemigo.estado_paralizado() <= 0 && enemigo.estado_a_oscuras() <= 0 && tieneItemTipo(personaje, "nocturno") > 0)
        {
            short i = seleccionarBolsillo(personaje, "nocturno", false);

            personaje.setBolsilloActivo(i);

            if(personaje.getAccionActual() != Jugador.ACCION_GOLPEAR_USAR)
            {
                personaje.cambioAccion();
            }
            else
            {
                personaje.accion();
            }
        }
    }

    private void estadoAtacandoHumano()
    {
        usarEscudo();

        if(!adyacente_a_enemigo)
        {
            // The opponent counts as in line when any OPONENTE cell lies in the character's row or
            // column of miHabitacion. Cells in between, such as obstacles, are not checked.
            int xOrigenProyectil = personaje.getX()/IHabitacion.ANCHO_CELDA;
            int yOrigenProyectil = personaje.getY()/IHabitacion.ANCHO_CELDA;
            boolean estaATiro = false;
            int pivote = 0;

            while(pivote < miHabitacion.length && !estaATiro)
            {
                estaATiro = miHabitacion[pivote][yOrigenProyectil] == OPONENTE;
                pivote++;
            }
            pivote = 0;
            while(pivote < miHabitacion[0].length && !estaATiro)
            {
                estaATiro = miHabitacion[xOrigenProyectil][pivote] == OPONENTE;
                pivote++;
            }
            if(estaATiro)
            {
                short i = 0;
                // Selects the first pocket holding an arco or a basico, which exists because this
                // branch needs tengo_proyectiles or contact.
                while((i < 4 && personaje.getBolsillo(i) == null) || (personaje.getBolsillo(i) != null && !personaje.getBolsillo(i).getTipo().equals("arco") && !personaje.getBolsillo(i).getTipo().equals("basico")))
                    i++;

                personaje.setBolsilloActivo(i);

                mirarHaciaObjetivo(enemigo);

                // Switching the action and using it take separate ticks: cambioAccion runs until
                // getAccionActual() is ACCION_GOLPEAR_USAR, and only then does accion() fire.
                if(personaje.getAccionActual() != Jugador.ACCION_GOLPEAR_USAR)
                {
                    personaje.cambioAccion();
                }
                else
                {
                    personaje.accion();
                }

            }
            else
            {
                int xCeldaEnemigo = enemigo.getX()/IHabitacion.ANCHO_CELDA;
                int yCeldaEnemigo = enemigo.getY()/IHabitacion.ANCHO_CELDA;
                // The character moves along the axis with the smaller gap to line up with the
                // opponent. For example, from cell (4,10) with the opponent at (6,3), dx = 2 is
                // below dy = 7, so the target is (6,10), in the opponent's column.
                int diferenciaX = abs(xCeldaEnemigo - xOrigenProyectil);
                int diferenciaY = abs(yCeldaEnemigo - yOrigenProyectil);

                if(diferenciaX < diferenciaY)
                    celdaObjetivo = new PosicionXY(xCeldaEnemigo, yOrigenProyectil);
                else
                    celdaObjetivo = new PosicionXY(xOrigenProyectil, yCeldaEnemigo);

                recorrerRuta();
            }
        }
        else
        {
            if(!atacarCuerpoACuerpo(enemigo))
            {
            }
        }
    }

    private boolean usarEscudo()
    {
        // Only when not already invulnerable and a shield is carried. The return value reports
        // whether the shield path ran, and both callers ignore it.
        if(!(personaje.estado_invulnerable() > 0) && tieneItemTipo(personaje, "escudo") > 0)
        {
            short i = seleccionarBolsillo(personaje, "escudo", false);
            personaje.setBolsilloActivo(i);
            if(personaje.getAccionActual() != Jugador.ACCION_GOLPEAR_USAR)
            {
                personaje.cambioAccion();
            }
            else
            {
                personaje.accion();
            }
            return true;
        }

        return false;
    }

    private boolean atacarCuerpoACuerpo(ElementoAnimado objetivo)
    {
        short i = 0;

        // A sword pocket is preferred, and otherwise the first empty pocket. With four filled
        // pockets and no sword, nothing is done and false is returned.
        if(tieneItemTipo(personaje, "espada") > 0)
        {
            i = seleccionarBolsillo(personaje, "espada", false);
            personaje.setBolsilloActivo(i);
        }
        else if(tieneItemTipo(personaje, null) > 0)
        {
            //Sin espada: se golpea con el primer bolsillo vacio
            while(i < 4 && personaje.getBolsillo(i) != null)
            {
                i++;
            }
            personaje.setBolsilloActivo(i);
        }
        else
            return false;

        mirarHaciaObjetivo(objetivo);

        if(personaje.getAccionActual() != Jugador.ACCION_GOLPEAR_USAR)
        {
            personaje.cambioAccion();
        }
        else
        {
            personaje.accion();
        }

        return true;
    }

    private void mirarHaciaObjetivo(ElementoAnimado objetivo)
    {
        // The vertical test comes first, against the character's top and bottom edges. The facing
        // codes follow the door order: 2 when the target's top is above, 3 when below the bottom
        // edge, then 0 when to the left and 1 otherwise. A target at y = 40 against a character
        // spanning 50 to 80 gives 2.
        int xMin = personaje.getX();
        int yMin = personaje.getY();
        int yMax = yMin + personaje.getAlto();

        if(objetivo.getY() < yMin)
            personaje.setMirandoHacia((short) 2);
        else if(objetivo.getY() > yMax)
            personaje.setMirandoHacia((short) 3);
        else if(objetivo.getX() < xMin)
            personaje.setMirandoHacia((short) 0);
        else
            personaje.setMirandoHacia((short) 1);
    }

    private int abs(int n)
    {
        if(n < 0)
            return -n;
        else
            return n;
    }

    private void estadoRobandoCristales()
    {
        // The action is switched to ACCION_AGARRAR on one run, and the swap happens on a later
        // one.
        if(personaje.getAccionActual() != Jugador.ACCION_AGARRAR)
        {
            personaje.cambioAccion();
        }
        else
        {
            short i = 0;
            // i is the first own pocket not holding a crystal, empty or not. j is 4 when the
            // opponent has no crystal left, and then nothing is swapped.
            while(personaje.getBolsillo(i)!= null && personaje.getBolsillo(i).getTipo().equals("cristal"))
            {
                i++;
            }

            short j = seleccionarBolsillo(enemigo, "cristal", false);

            if(j >= 0 && j < 4)
            {
                    personaje.setBolsilloActivo(i);
                    enemigo.setBolsilloActivo(j);

                Item aux = personaje.getBolsillo(i);

                if(aux == null || (aux != null && aux.sePuedeSoltar()))
                {
                    // The own pocket is emptied and refilled with the opponent's crystal, and the
                    // opponent receives the item the character held there.
                    personaje.setBolsillo(null);
                    personaje.setBolsillo(enemigo.getBolsillo(j));
                    enemigo.setBolsillo(aux);
                }
            }
        }
    }

    private void estadoBuscandoSalidaJuego()
    {
        PosicionXY ubicacion = personaje.getHabitacionActual().dameCoordenadas();
        if(recorridoHabitaciones == null)
        {
            // The room route leads to the room where the opponent is when it is computed, and it
            // is not recomputed while the opponent moves. Nothing moves on this tick.
            recorridoHabitaciones = miMapa.busquedaCamino(ubicacion, enemigo.getHabitacionActual().dameCoordenadas());
            // The route starts at the current room, so the next tick finds the character there
            // and takes the door towards the second room.
            recorridoHabitaciones.alPrincipio();
        }
        else
        {
            habitacionObjetivo = (PosicionXY)recorridoHabitaciones.getActual();
            // Standing in the route's current room means it is time to head for the door toward
            // the next room. While travelling, the target stays on the room being left.
            if(ubicacion.getX() == habitacionObjetivo.getX() && ubicacion.getY() == habitacionObjetivo.getY())
            {
                recorridoHabitaciones.avanzar();
                habitacionObjetivo = (PosicionXY)recorridoHabitaciones.getActual();
                
                rutaActual = null;

                // The side is picked by comparing the next room with the current one. The door
                // cell itself is the target, unlike elegirHabitacionAdyacente, which aims one cell
                // past it.
                if(habitacionObjetivo.getX() < ubicacion.getX())
                    celdaObjetivo = puertas[0];
                else if(habitacionObjetivo.getX() > ubicacion.getX())
                    celdaObjetivo = puertas[1];
                else if(habitacionObjetivo.getY() < ubicacion.getY())
                    celdaObjetivo = puertas[2];
                else
                    celdaObjetivo = puertas[3];
                    
                if(celdaObjetivo == null) //Sin puerta hacia esa habitacion: se recalcula el recorrido
                    recorridoHabitaciones = null;
            }

            if(celdaObjetivo != null)
                recorrerRuta();
        }
    }
    
    private short seleccionarBolsillo(Jugador j, String tipoItem, boolean aceptarBolsilloVacio)
    {
        // Returns the index of the first pocket holding tipoItem, or 4 when there is none. With
        // aceptarBolsilloVacio set, the first empty pocket also stops the search.
        short i = 0;    
        if(aceptarBolsilloVacio)
        {
            while(i < 4 && j.getBolsillo(i) != null && !j.getBolsillo(i).getTipo().equals(tipoItem))
                i++;
        }
        else
        {
            while(i < 4 && (j.getBolsillo(i) == null || (j.getBolsillo(i) != null && !j.getBolsillo(i).getTipo().equals(tipoItem))))
                i++;
        }
        
        return i;
    }

    private void estadoBuscandoOponente()
    {
        // A teleport item, when carried, is used with the same two-step action switch. Otherwise
        // the character keeps heading for a neighbouring room, which is re-chosen on every run.
        if(tieneItemTipo(personaje, "teletransporte") > 0)
        {
            short i = seleccionarBolsillo(personaje, "teletransporte", false);

            personaje.setBolsilloActivo(i);
            if(personaje.getAccionActual() != Jugador.ACCION_GOLPEAR_USAR)
            {
                personaje.cambioAccion();
            }
            else
            {
                personaje.accion();
            }
        }
        else
        {
            elegirHabitacionAdyacente();
            recorrerRuta();
        }
    }

    private void elegirHabitacionAdyacente()
    {
        IHabitacion hAct = personaje.getHabitacionActual();
        // Neighbours are taken on the map's room grid, clamped at its edges, and then kept only
        // where miMapa records a door.
        adyacentes = calcularAdyacentes(hAct.dameCoordenadas(), habitacionesVisitadas.length, habitacionesVisitadas[0].length);

        for(int i = 0; i < 4; i++)
        {
            boolean adyacente = miMapa.esAdyacente(hAct.getX(), hAct.getY(), adyacentes[i].getX(), adyacentes[i].getY(), false);
            if(!adyacente)
                adyacentes[i] = null;
        }

        int elegida = -1;

        // Picks the least visited reachable room, keeping the lowest side index on ties. For
        // example, left visited 3 times, right once and down once gives right (1).
        for(int i = 0; i < 4; i++)
        {
            if(adyacentes[i] != null)//existe puerta
            {
                if(elegida < 0)
                {
                    elegida = i;
                }
                else
                {
                    if(habitacionesVisitadas[adyacentes[i].getX()][adyacentes[i].getY()] < habitacionesVisitadas[adyacentes[elegida].getX()][adyacentes[elegida].getY()])
                        elegida = i;
                }
            }
        }

        // A newly chosen room restarts the cell route, the stuck check and the retries.
        if(habitacionObjetivo == null)
        {
            habitacionObjetivo = adyacentes[elegida];
            celdaObjetivo = null;
            rutaActual = null;
            detenerMovimiento();
            posicionAnterior = null;
            numIntentos = MAX_INTENTOS;
        }
        else
        {
            // After the retries run out, the wheel turns to the next door that differs from the
            // current target room, and the retry budget is restored. In a room whose only door
            // leads there, one full turn brings the wheel back to that door.
            if(numIntentos == 0)
            {
                rutaActual = null;
                numIntentos = MAX_INTENTOS;
                for(int vuelta = 0; vuelta < 4 && (adyacentes[elegida] == null || (adyacentes[elegida].getX() ==  habitacionObjetivo.getX() && adyacentes[elegida].getY() ==  habitacionObjetivo.getY())); vuelta++)//Tirando de rueda para asegurarme de no volver por donde vine, solo vale si tendo 2 callejones sin salida uno tras otro
                    elegida = (elegida + 1)%4;
            }
        }

        // The target cell is one cell past the door on its far side, so the route leads through
        // it. For example, a left door at cell (0,7) gives (-1,7).
        celdaObjetivo = new PosicionXY(puertas[elegida].getX(), puertas[elegida].getY());

        switch(elegida)
        {
            case 0:
                celdaObjetivo.setX(celdaObjetivo.getX() - 1);
                break;

            case 1:
                celdaObjetivo.setX(celdaObjetivo.getX() + 1);
                break;

             case 2:
                 celdaObjetivo.setY(celdaObjetivo.getY() - 1);
                 break;

             case 3:
                 celdaObjetivo.setY(celdaObjetivo.getY() + 1);
                 break;
        }
    }

    public void setPropietario(Jugador j)
    {
        // Must run before the first actuar, since evaluarSituacion reads the room and the opponent
        // through this character.
        personaje = j;
    }
}
