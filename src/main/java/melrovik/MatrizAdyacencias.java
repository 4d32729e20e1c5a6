package melrovik;

import dortato.Lista;
import dortato.PosicionXY;

/**
 * Esta clase crea una matriz dinámica con las adyacencias entre
 * las habitaciones del mapa.
 * Sirve para que el método de cálculo de caminos sea más sencillo.
 *
 */
public class MatrizAdyacencias {
    //atributos estáticos (de clase)
    private static final short TOTAL_ADYACENCIAS = 4;
    /**
     * Each room's row has one column per side. These values are separate from the IEstrategia
     * direction constants.
     */
    private static final short SUPERIOR = 0;
    private static final short INFERIOR = 1;
    private static final short IZQUIERDA = 2;
    private static final short DERECHA = 3;
    
    /**
     * A side is in one of three states. Interior sides start DESCONOCIDO, and only the grid border
     * starts NO_ADYACENTE.
     */
    private static final short NO_ADYACENTE = -1;
    private static final short DESCONOCIDO = 0;
    private static final short ADYACENTE = 1;
    
    //atributos de clase para poder ser pública
    public static final boolean SIMETRICA = true;

    //atributos del objeto
    private int totalFilas;
    private int totalColumnas;
    /**
     * One row per room, indexed by getIndice; a 3-row by 4-column map gives 12 rows.
     */
    private short[][] adyacencias;
    
    //para la búsqueda de caminos
    private int[] padre; //guardamos el padre de cualquier nodo
    private boolean[] visitado; //guardamos los nodos por los que ya hemos pasado
    
    //constructores
    /**
     * Constructor de la clase. Crea la matriz vacía, en todos los lugares
     * meno en las paredes.
     * @param numFilas
     * @param numColumnas
     */
    public MatrizAdyacencias(int numFilas, int numColumnas) {
        this.totalFilas = numFilas;
        this.totalColumnas = numColumnas;
        adyacencias = new short[totalFilas * totalColumnas][TOTAL_ADYACENCIAS];
        
        //ponemos desconocidos por todos lados donde no hay ninguna habitación
        for(int i = 0; i < adyacencias.length; i++) {
            for(short j = 0; j < adyacencias[0].length; j++) {
                adyacencias[i][j] = DESCONOCIDO;
            }
        }
        //ahora ponemos que las paredes son no adyacentes
        //Paredes de arribas y abajo
        for(int i = 0; i < totalColumnas; i++) {
            // getIndice takes the column first, then the row.
            adyacencias[getIndice(i, 0)][SUPERIOR] = NO_ADYACENTE;
            adyacencias[getIndice(i, totalFilas - 1)][INFERIOR] = NO_ADYACENTE;
        }
        //paredes laterales izq y der
        for(int i = 0; i < totalFilas; i++) {
            adyacencias[getIndice(0, i)][IZQUIERDA] = NO_ADYACENTE;
            adyacencias[getIndice(totalColumnas - 1, i)][DERECHA] = NO_ADYACENTE;
        }
    }
    
    //métodos de la clase
    /**
     * Busca el número de fila correspondiente a las habitaciones.
     * @param c
     * @param f
     * @return
     */
    private int getIndice(int c, int f) {
        // Column-major layout: with 3 rows, column 2 and row 1 give 1 + 2*3 = 7. Coordinates
        // outside the grid give -1.
        if(f >= 0 && c >= 0 && f < totalFilas && c < totalColumnas)
            return f + c * totalFilas;
        else
            return -1;
    }
    
    /**
     * Dadas un número de fila y columna nos da las coordenadas de la habitación.
     * @param indice
     * @return
     */
    private PosicionXY getCoordenadas(int indice) {
        // Inverse of getIndice: 7 with 3 rows gives x = 7/3 = 2 and y = 7%3 = 1.
        return new PosicionXY( indice / totalFilas, indice % totalFilas);
    }
    
    /**
     * Guarda el valor de adyacencia del 1o nodo respecto al 2o.
     * @param x1 - posición x del 1o
     * @param y1 - posición y del 1o
     * @param x2 - posición x del 2o
     * @param y2 - posición y del 2o
     * @param valor - valor de adyacencia que se guarda
     */
    private void set(int x1, int y1, //posición del 1o
            int x2, int y2, //posición de su adyacencia
            short valor
            ) {
        int indiceNodo1 = getIndice(x1, y1); //obtiene la posición del nodo1
        // This is the side of node 1 that faces node 2. Coordinates that are not orthogonal
        // neighbours give -1, and the write is skipped.
        int indiceNodo2 = getPosicionRelativa(x1, y1, x2, y2);
        
        //devuelve -1 si no son adyacentes
        if ((indiceNodo1 >= 0) && (indiceNodo2 >= 0)) {
            adyacencias[indiceNodo1][indiceNodo2] = valor;
        }
    }
    
    /**
     * Nos dice si dos nodos son o no adyacentes
     * @param x1 - posición x del 1o
     * @param y1 - posición y del 1o
     * @param x2 - posición x del 2o
     * @param y2 - posición y del 2o
     * @param considerarDesconocidos - si es true se consideran adayacentes
     * los nodos de los que no sabemos nada.
     * @return
     */
    public boolean esAdyacente(int x1, int y1, //posición del 1o
                                int x2, int y2, //posición del 2o
                                boolean considerarDesconocidos) {
        int indiceNodo1 = getIndice(x1, y1); //obtiene la posición del nodo1
        int indiceNodo2 = getPosicionRelativa(x1, y1, x2, y2);
        
        //devuelve -1 si no son adyacentes
        if ((indiceNodo1 >= 0) && (indiceNodo2 >= 0)) {
            // When true, DESCONOCIDO counts as connected and only NO_ADYACENTE blocks. When false,
            // only ADYACENTE connects.
            if(considerarDesconocidos) {
                if(adyacencias[indiceNodo1][indiceNodo2] != NO_ADYACENTE) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if(adyacencias[indiceNodo1][indiceNodo2] == ADYACENTE) {
                    return true;
                }
                else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Nos devuelve si dos posiciones son o no adyacentes.
     * @param n1
     * @param n2
     * @return
     */
    public boolean esAdyacente(PosicionXY n1, PosicionXY  n2, boolean considerarDesconocidos) {
        // Same check on PosicionXY, with x taken as the column.
        return esAdyacente(n1.getX(), n1.getY(),
                            n2.getX(), n2.getY(),
                            considerarDesconocidos);
    }


    /**
     * Pone dos posiciones como adyacentes.
     * Debe hacerse en ambos.
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public void setAdyacente(int x1, int y1,
                            int x2, int y2) {
        set(x1, y1, x2, y2, ADYACENTE);
        set(x2, y2, x1, y1, ADYACENTE);
    }


    /**
     * Pone las dos posiciones como NO adyacentes.
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public void setNoAdyacente(int x1, int y1,
            int x2, int y2) {
        set(x1, y1, x2, y2, NO_ADYACENTE);
        set(x2, y2, x1, y1, NO_ADYACENTE);
    }
    
    
    /**
     * Privado. Siempre guarda la posición relativa del 1o, 
     * en relación con su adyacente.<br>
     * Hay que tener cuidado de que siempre tenga el mismo "orden" en el 
     * escenario, sino es imposible, lógicamente, sacar caminos construidos
     * a partir de la matriz y no de su transpuesta.
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    private short getPosicionRelativa(int x1, int y1, int x2, int y2) {
        // y grows downward: y2 = y1 + 1 means node 2 is below node 1, so INFERIOR is returned. The
        // same cell, a diagonal or a gap of more than one gives -1.
        if(x1 == x2) {
            if(y1 + 1 == y2) { //1 es superior
                return INFERIOR;
            } else {
                if(y1 ==  y2 + 1) { //1 es inferior
                    return SUPERIOR; //su adya 1 esta sup
                } else { //no tienen sentido las relaciones esta
                    return -1;
                }
            }
        } else {
            if(y1 == y2) { //las y son iguales
                if(x1 + 1 == x2) { //el 1º es izquierdo
                    return DERECHA;//su adya 1 esta a derecha
                } else {
                    if(x1 == x2 + 1) { //el 1o es el derecho
                        return IZQUIERDA;//su adya 1 esta a izq
                    }else { //no tienen sentido las relaciones esta
                        return -1;
                    }
                }
            } else {
                return -1; //ninguna relación es correcta
            }
        }
    }
    
    //métodos relativos a la búsqueda de caminos
    private void inicializaBusqueda() {
        // Reallocated on each search, so parents from a previous search never leak into this one.
        padre = new int[adyacencias.length]; //guardamos el padre de cualquier nodo
        visitado = new boolean[adyacencias.length]; //guardamos los nodos por los que ya hemos pasado
        for(int i = 0; i < adyacencias.length; i++) {
            padre[i] = -1; //por defecto
            visitado[i] = false;
        }
    }
    
    /**
     * BFS (Breath first Search -> búsqueda primero en anchura)
     * Calcula los padres de cada nodo de todos los posibles. 
     * @param vertice
     */
    private void BFS(int vertice) {
        // Lista is used as a FIFO queue: reads and removes the head, appends at the end. Each
        // dequeued room scans every room, which is O(n²) per search.
        Lista cola = new Lista();
        visitado[vertice] = true;
        cola.insertarNodo(getCoordenadas(vertice));
        
        while(!cola.vacia()) {
            cola.alPrincipio();
            PosicionXY nodoActual = (PosicionXY)cola.getActual();
            cola.eliminarActual();
            
            for(int i = 0; i < adyacencias.length; i++) {
                // Unknown sides count as open, so a path may cross connections not yet confirmed.
                if(esAdyacente(nodoActual, getCoordenadas(i), true)) {
                    if(!visitado[i]) { //no lo hemos visitado aún
                        visitado[i] = true;
                        // Only rooms reached from the start get a parent, so every parent chain
                        // ends at the start vertex.
                        padre[i] = getIndice(nodoActual.getX(), nodoActual.getY());
                        cola.alFinal();
                        cola.insertarNodo(getCoordenadas(i)); //lo añadimos al final
                    }
                }
            }
        }
    }
    
    /**
     * Es necesario ejecutar BFS antes para poder usar este algoritmo.
     * @param origen
     * @param destino
     * @return
     */
    private Lista camino(int origen, int destino) {
        if(origen == destino) {
            Lista aux = new Lista();
            aux.insertarNodo(getCoordenadas(origen));
            return aux;
        } else {
            // The start keeps -1, and so does any room BFS never reached. That is why null here
            // means unreachable.
            if(padre[destino] == -1) {
                return null;
            } else {
                //recursivo
                Lista aux = camino(origen, padre[destino]);
                aux.alFinal();
                aux.insertarNodo(getCoordenadas(destino));
                return aux;
            }
        }
    }
    
    /**
     * Obtiene el camino de una habitación inicial a una final.
     * @param origen
     * @param destino
     * @return
     */
    public Lista busquedaCamino(PosicionXY origen, PosicionXY  destino) {
        // origen must lie inside the grid, otherwise BFS receives -1. The result runs from origen
        // to destino inclusive, holds one room when they are equal, and is null when destino is
        // unreachable.
        inicializaBusqueda(); //inicializamos todos los datos 
        BFS(getIndice(origen.getX(), origen.getY())); //cargamos los padres y los visitados
        //obtenemos el camino
        return camino(getIndice(origen.getX(), origen.getY()),
                        getIndice(destino.getX(), destino.getY()));
    }
}
