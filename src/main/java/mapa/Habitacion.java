package mapa;

import elementos.Adorno;
import elementos.Alien;
import elementos.Elemento;
import elementos.ElementoAnimado;
import elementos.Item;
import elementos.Jugador;
import elementos.Proyectil;

import javax.microedition.lcdui.Graphics;

import persistencia.IPersistencia;
import persistencia.IRepositorioAliens;
import persistencia.IRepositorioImagenes;
import persistencia.Imagen;
import persistencia.Persistencia;

import dortato.Global;
import dortato.PosicionXY;

/**A room of the map. It holds the background image, the decorations loaded from the room files, the free positions,
 * the doors, the items, the projectiles, the aliens and the players that are in it, and it does the collision and
 * contact detection between all of them.
 */

public class Habitacion implements IHabitacion {

	private int MAX_INTENTOS = 6;		//number of attempts to place an element on a free position
    private int MARGEN_ERROR_CONTACTO = 6;	//is the error for detecting contact between elements
	private PosicionXY coordenadas;		//coordinates of the room on the map
    private Adorno[] adornos;		//decorations of the room which are part of the predetermined scene
    private PosicionXY[] libres;		//free positions of the room where a new element could be placed
    private Item[] items;			//items lying in the room that can be picked up
    private Proyectil[] proyectiles;	//are the shoots which will be created from a gun or another weapon
    private Alien[] aliens;			//are the elements from the alien team which are moving enemy of the main character
    private IMapa mapa;				//indicates the map interface where the room is placed
    private Imagen fondo;			//background image of the room
    private boolean esTextura;			//shows if the background is a texture or not
    private boolean construida;			//represents if all the blocks of the room has been created
    private boolean esHabitacionMeta;	//indicates if it is the goal room
    private IRepositorioImagenes repositorio;	//it is an interface which let to read an image of a repository
    private IRepositorioAliens repositorioAliens;	//is the interface to get aliens from a repository
    private PosicionXY[] puertas = new PosicionXY[4];	//are the coordinates of the doors which lead to another room
    private int anchoAreaVisible;		//width of the visible area
    private int altoAreaVisible;		//height of the visible area
    private PosicionXY desplazamiento;	//scroll offset used when painting the room
    private String nombreHabitacion;	//room name built from its coordinates
    private Jugador humano = null;		//is the player who takes the human role
    private Jugador extraterrestre = null;		//is the player who takes the alien role

	/**Paints the background image repeated as a texture over the visible area
	 */
    private void tiling(Graphics g, Imagen imagen) {
    	int anchoImagen = imagen.getAncho();
    	int altoImagen = imagen.getAlto();
    	int posX = desplazamiento.getX();
    	int posY = desplazamiento.getY();
    	    	
    	// Covers the 120x120 room from the scroll offset. The image must have a positive width and
    	// height or the loop never ends.
    	for(int i=0;i<NUMERO_PIXELS;i+=anchoImagen){
    		for(int j=0;j<NUMERO_PIXELS;j+=altoImagen){
        	    Global.pintarImagen(g, imagen.getImagen(), posX+i, posY+j);	
    		}
    	}

    }
	
	/**Paints the room and everything in it on the screen
	 */
    public void paint(Graphics g) {
    	Jugador j;

    	// Picks whose view is drawn from the role swap and the enemy-screen flag. That player must
    	// be set, or reading its position throws.
    	if (!mapa.getPartida().rolesCambiados()){
    		if (!mapa.getPartida().pintarPantallaEnemigo()) j=humano;
    		else j=extraterrestre;
    	}
    	else{
    		if (!mapa.getPartida().pintarPantallaEnemigo()) j=extraterrestre;
    		else j=humano;
    	}    	
    	calculaScrolling(j.getX(),j.getY(),j.getAncho(),j.getAlto());
    	// In the dark, the background, decorations, items and projectiles are not drawn, but
    	// aliens and players still are.
    	if (j.estado_a_oscuras()==0){
    		if (fondo != null){
    			if (esTextura) tiling(g,fondo);
    			else{
    				int posX = desplazamiento.getX();
    				int posY = desplazamiento.getY();
    				Global.pintarImagen(g, fondo.getImagen(), posX, posY);	
    			}
    		}
    		else {
    			g.setColor(0x000000);
        		g.fillRect(0,0,NUMERO_PIXELS,NUMERO_PIXELS);
    		}
        	for (int i=0;i<adornos.length;i++){
        		adornos[i].paint(g, desplazamiento);
        	}
       		for (int i=0;i<items.length;i++){
        		if (items[i]!=null) items[i].paint(g, desplazamiento);
        	}
        	for (int i=0;i<proyectiles.length;i++){
        		if (proyectiles[i]!=null){
        			proyectiles[i].paint(g, desplazamiento);
        			// A projectile flagged for removal is painted one last time before its slot is
        			// freed.
        			if (proyectiles[i].getEliminar()) proyectiles[i]=null;
        		}
        	}

    	}

    	for (int i=0;i<aliens.length;i++){
    		if (aliens[i]!=null) aliens[i].paint(g, desplazamiento);
    	}
    	// Players are drawn last so they stay on top, the human above the alien player.
    	if (extraterrestre!=null) extraterrestre.paint(g, desplazamiento);
    	if (humano!=null) humano.paint(g, desplazamiento);
    		
    }


	/**Creates the room and loads its default background, if one is given
	 */
    public Habitacion(int x, int y, int anchoVista, int altoVista, String rutaFondoPorDefecto, IRepositorioImagenes rep, IRepositorioAliens repAl, IMapa _mapa, boolean esLaMeta){
        esHabitacionMeta = esLaMeta;
        // Fixed capacities: 3 items, 4 projectiles, 2 aliens. Decorations, free positions and
        // doors only exist after construirHabitacion, which paint and hayColision need.
        items=new Item[MAX_NUM_ITEMS_HABITACION];
        proyectiles=new Proyectil[MAX_NUM_PROYECTILES_HABITACION];
        aliens=new Alien[MAX_NUM_ALIENS_HABITACION];
        repositorio = rep;
        repositorioAliens=repAl;
		String[] arrRuta;
		// An empty path means no default background. Otherwise it must hold two space-separated
		// fields, image and flag, where "0" marks a texture.
		if (!rutaFondoPorDefecto.equals("")) {
			arrRuta=Global.split(rutaFondoPorDefecto,' ');
			fondo=new Persistencia().leerImagen(arrRuta[0], rep);
			esTextura=arrRuta[1].equals("0");
		}
        mapa=_mapa;
        coordenadas=new PosicionXY(x, y);
        anchoAreaVisible=anchoVista;
        altoAreaVisible=altoVista;
        desplazamiento=new PosicionXY(0,0);
        construida=false;
    }


	/**Loads the room from its data files: background, decorations, free positions and doors
	 */
    public void construirHabitacion(){
        // Loading happens once. Later calls keep the loaded data.
        if (construida) return;
        String[] arrInfo;
        IPersistencia p = new Persistencia();
        // The file name pads both coordinates to two digits. Example: x=3, y=12 gives "hab0312".
        if (coordenadas.getX()<10)
        	nombreHabitacion="hab0"+coordenadas.getX();
        else
        	nombreHabitacion="hab"+Integer.toString(coordenadas.getX());
        if (coordenadas.getY()<10)
        	nombreHabitacion=nombreHabitacion+"0"+coordenadas.getY();
        else
        	nombreHabitacion=nombreHabitacion+coordenadas.getY();

        String[] infoObjetos=p.leerFicheroDeTexto("/res/datos/mapa/habitaciones/objetos/"+nombreHabitacion+".vs");
        // An empty first line keeps the default background. Every later line is "column row image"
        // in 8-pixel cells, so cell (5,3) is pixel (40,24).
        if (!infoObjetos[0].equals("")) {
        	arrInfo=Global.split(infoObjetos[0],' ');
	        fondo=p.leerImagen(arrInfo[0],repositorio);
		    esTextura=arrInfo[1].equals("0");
        }
        adornos=new Adorno[infoObjetos.length-1];
        for (int i=0;i<infoObjetos.length-1;i++){
        	arrInfo=Global.split(infoObjetos[i+1],' ');
        	adornos[i]=new Adorno(Integer.parseInt(arrInfo[0])*ANCHO_CELDA,Integer.parseInt(arrInfo[1])*ANCHO_CELDA,arrInfo[2],repositorio);
        }
        String[] infoLibres=p.leerFicheroDeTexto("/res/datos/mapa/habitaciones/libres/"+nombreHabitacion+".vs");
        libres=new PosicionXY[infoLibres.length];
        for (int i=0;i<infoLibres.length;i++){
        	arrInfo=Global.split(infoLibres[i],' ');
        	libres[i]=new PosicionXY(Integer.parseInt(arrInfo[0])*ANCHO_CELDA,Integer.parseInt(arrInfo[1])*ANCHO_CELDA);
        }
        String[] infoPuertas=p.leerFicheroDeTexto("/res/datos/mapa/habitaciones/puertas/"+nombreHabitacion+".vs");
        // The door file must have at least four lines. An empty line leaves that door null.
        if (!infoPuertas[2].equals("")) {
        	 arrInfo=Global.split(infoPuertas[2],' ');
             puertas[2]=new PosicionXY(Integer.parseInt(arrInfo[0])*ANCHO_CELDA,Integer.parseInt(arrInfo[1])*ANCHO_CELDA);
        }
        if (!infoPuertas[1].equals("")) {
            arrInfo=Global.split(infoPuertas[1],' ');
            puertas[1]=new PosicionXY(Integer.parseInt(arrInfo[0])*ANCHO_CELDA,Integer.parseInt(arrInfo[1])*ANCHO_CELDA);
        }
        if (!infoPuertas[3].equals("")) {
            arrInfo=Global.split(infoPuertas[3],' ');
            puertas[3]=new PosicionXY(Integer.parseInt(arrInfo[0])*ANCHO_CELDA,Integer.parseInt(arrInfo[1])*ANCHO_CELDA);
        }
        if (!infoPuertas[0].equals("")) {
            arrInfo=Global.split(infoPuertas[0],' ');
            puertas[0]=new PosicionXY(Integer.parseInt(arrInfo[0])*ANCHO_CELDA,Integer.parseInt(arrInfo[1])*ANCHO_CELDA);
        }
        construida=true;
    }
    
	/**
	 * Returns the map where the room is placed
	 * @return map instance
	 */
    public IMapa getMapa() {
        return mapa;
    }

    public PosicionXY getDesplazamiento() {
    	return desplazamiento;
    }
        
    /**
     * Centres the element in the visible area, but stops at the room edges, which are 120 pixels
     * apart. Example: visible width 96, element width 16. At x=50 it is drawn at 40, so the offset
     * is -10. At x=20 the offset is 0. At x=100 it is -24, which puts the room's right edge at 96,
     * the edge of the view.
     */
    private void calculaScrolling(int xAbsoluta, int yAbsoluta, int ancho, int alto){
    	int xRelativa=((anchoAreaVisible>>1)-(ancho>>1));
    	if (xAbsoluta<xRelativa) xRelativa=xAbsoluta;
    	else if (NUMERO_PIXELS-xAbsoluta+ancho<anchoAreaVisible-xRelativa+ancho)
    		xRelativa=anchoAreaVisible-(NUMERO_PIXELS-xAbsoluta);		
    	int desplX=xRelativa-xAbsoluta;
    	int yRelativa=((altoAreaVisible>>1)-(alto>>1));
       	if (yAbsoluta<yRelativa) yRelativa=yAbsoluta;
    	else if (NUMERO_PIXELS-yAbsoluta+alto<altoAreaVisible-yRelativa+alto)
    		yRelativa=altoAreaVisible-(NUMERO_PIXELS-yAbsoluta);
    	int desplY=yRelativa-yAbsoluta;
    	desplazamiento.setX(desplX);
    	desplazamiento.setY(desplY);
       	// When the view is wider than the 120-pixel room, the room is centred and the player
       	// position is not used.
       	if (anchoAreaVisible>NUMERO_PIXELS) desplazamiento.setX((anchoAreaVisible>>1)-(NUMERO_PIXELS>>1));
    	if (altoAreaVisible>NUMERO_PIXELS) desplazamiento.setY((altoAreaVisible>>1)-(NUMERO_PIXELS>>1));
    }
    
	public void setJugador(Jugador j){
		humano=j;
	}
	
	public void setEnemigo(Jugador j){
		extraterrestre=j;
	}
	
	public Jugador dameJugador(){
		return humano;
	}
	
	public Jugador dameEnemigo(){
		return extraterrestre;
	}
	
	public PosicionXY dameCoordenadas(){
		return coordenadas;
	}
	
    public Elemento hayColision(Elemento e) {
    	// An unconscious player collides with nothing.
    	if (e instanceof Jugador) if (((Jugador) e).estado_inconsciente()) return null;
    	
    	//hay colisión contra los adornos?
    	for (int i=0;i<adornos.length;i++){
			if (adornos[i]!=e)
				if (hayColisionLocal(e.getX(),e.getY(),e.getAncho(),e.getAlto(),adornos[i].getX(),adornos[i].getY(),adornos[i].getAncho(),adornos[i].getAlto()))
					return adornos[i];
        }
    	//hay colisión contra el humano?
        if (humano!=null && humano != e && !humano.estado_inconsciente())
        	if (hayColisionLocal(e.getX(),e.getY(),e.getAncho(),e.getAlto(),humano.getX(),humano.getY(),humano.getAncho(),humano.getAlto()))
				return humano;
        //hay colisión contra el extraterrestre?
        if (extraterrestre != null && extraterrestre != e && !extraterrestre.estado_inconsciente())
        	if (hayColisionLocal(e.getX(),e.getY(),e.getAncho(),e.getAlto(),extraterrestre.getX(),extraterrestre.getY(),extraterrestre.getAncho(),extraterrestre.getAlto()))
        	{
				return extraterrestre;
        	}
        //por último los alienígenas
    	for (int i=0;i<aliens.length;i++){
			if (aliens[i]!=null)
				if (aliens[i]!=e && aliens[i].ubicado() && !aliens[i].muriendo())
					if (hayColisionLocal(e.getX(),e.getY(),e.getAncho(),e.getAlto(),aliens[i].getX(),aliens[i].getY(),aliens[i].getAncho(),aliens[i].getAlto()))
						return aliens[i];
        }
		return null;
    }

    private boolean hayColisionLocal(int x1,int y1, int ancho1, int alto1, int x2, int y2, int ancho2, int alto2) {
    	// Strict comparisons, so boxes that only share an edge do not collide. Example: x=0 width
    	// 8 against x=8.
    	return x1+ancho1 > x2 && x1 < x2+ancho2 && y1+alto1 > y2 && y1 < y2+alto2;
	}


    /**
     * Picking up removes the item from the room, one item per call.
     */
    public Item hayContactoAgarrar(Jugador j){
    	Item it;
    	for (int i=0;i<items.length;i++){
			if (items[i]!=null)
				if (hayContactoLocal(j, items[i], true)){
					it=items[i];
					items[i]=null;
					return it;
				}
        }
		return null;
    }
    
        
    /**
     * Counts the hits first and then fills the array, so both passes must test the same conditions
     * or the index runs past the array. Returns null, not an empty array, when nothing is hit.
     */
    public ElementoAnimado[] hayContactoGolpeo(ElementoAnimado eA){
    	ElementoAnimado[] objetivosAlcanzados=null;
    	int indice=0;
    	int contadorAciertos=0;
    	for (int i=0;i<aliens.length;i++){
			if (aliens[i]!=null && hayContactoLocal(eA, aliens[i],true)) contadorAciertos++;
        }
    	// Players are only tested when both are in the room, and at most one of them is added, the
    	// alien-role player first.
    	if (extraterrestre!=null && humano!=null){
    		if (extraterrestre !=eA && hayContactoLocal(eA,extraterrestre,true)) contadorAciertos++;
    		else if (humano!=eA && hayContactoLocal(eA,humano,true)) contadorAciertos++;    		
    	}
    	if (contadorAciertos>0) objetivosAlcanzados=new ElementoAnimado[contadorAciertos];
    	for (int i=0;i<aliens.length;i++){
			if (aliens[i]!=null && hayContactoLocal(eA, aliens[i],true)){
				objetivosAlcanzados[indice]=aliens[i];
				indice++;
			}
        }
    	if (extraterrestre!=null && humano!=null){
    		if (extraterrestre !=eA && hayContactoLocal(eA,extraterrestre,true)) objetivosAlcanzados[indice]=extraterrestre;
    		else if (humano!=eA && hayContactoLocal(eA,humano,true)) objetivosAlcanzados[indice]=humano;
    	}
		return objetivosAlcanzados;
    }


    /**
     * Returns null when no player touches the alien. When both do, the human comes first.
     */
    public Jugador[] hayContactoGolpeoAlien(Alien a){
    	Jugador[] objetivosAlcanzados=null;
    	boolean humanoAlcanzado=hayContactoLocalAlien(a, humano);
        boolean extraterrestreAlcanzado=hayContactoLocalAlien(a, extraterrestre);
        if (humanoAlcanzado && extraterrestreAlcanzado){
        	objetivosAlcanzados=new Jugador[2];
        	objetivosAlcanzados[0]=humano;
        	objetivosAlcanzados[1]=extraterrestre;
        }
        else if (humanoAlcanzado){
        	objetivosAlcanzados=new Jugador[1];
        	objetivosAlcanzados[0]=humano;
        }
        else if (extraterrestreAlcanzado){
        	objetivosAlcanzados=new Jugador[1];
        	objetivosAlcanzados[0]=extraterrestre;
        }
		return objetivosAlcanzados;
    }

    /**
     * With the margin, e's box grows by 6 on every side. Example: x=20, width 10 becomes x=14,
     * width 22. mirandoHacia 0 to 3 tests eA's left, right, top and bottom edge in turn. Any other
     * value gives no contact.
     */
    public boolean hayContactoLocal(ElementoAnimado eA, Elemento e, boolean aplicarMargenError) {
    	boolean hayContacto=false;
    	int x,ancho,y,alto;
    	if (aplicarMargenError){
	    	x=e.getX()-MARGEN_ERROR_CONTACTO;
	    	ancho=e.getAncho()+2*MARGEN_ERROR_CONTACTO;
	    	y=e.getY()-MARGEN_ERROR_CONTACTO;
	    	alto=e.getAlto()+2*MARGEN_ERROR_CONTACTO;
    	}
    	else{
    		x=e.getX();    		
    		y=e.getY();
	    	ancho=e.getAncho();    		
	    	alto=e.getAlto();    		
    	}
    	if (eA!=null && e!=null){
			//the side checked depends on where the element is facing
			switch(eA.mirandoHacia()){
			case 0:
				if (eA.getX()<=x+ancho && eA.getX()>x &&
						eA.getY()+eA.getAlto()>=y && eA.getY()<=y+alto) hayContacto=true;
				break;
			case 1:
				if (eA.getX()+eA.getAncho()>=x && eA.getX()+eA.getAncho()<x+ancho &&
						eA.getY()+eA.getAlto()>=y && eA.getY()<=y+alto) hayContacto=true;
				break;
			case 2:
				if (eA.getY()<=y+alto && eA.getY()>y &&
						eA.getX()+eA.getAncho()>=x && eA.getX()<=x+ancho) hayContacto=true;
				break;
			case 3:
				if (eA.getY()+eA.getAlto()>=y && eA.getY()+eA.getAlto()<y+alto
						&& eA.getX()+eA.getAncho()>=x && eA.getX()<=x+ancho) hayContacto=true;
				break;
			}
		}
	    return hayContacto;
    }

    /**
     * Contact only when the edges touch exactly. A one-pixel gap or any overlap gives false.
     */
    private boolean hayContactoLocalAlien(ElementoAnimado eA, Elemento e) {
    	boolean hayContacto=false;
    	if (eA!=null && e!=null){
    		//Alien por debajo
    		if (eA.getY() == e.getY() + e.getAlto() && eA.getX()+eA.getAncho()>=e.getX() && eA.getX()<=e.getX()+e.getAncho()) hayContacto=true;
			//Alien por arriba
    		else if (eA.getY() + eA.getAlto() == e.getY() && eA.getX()+eA.getAncho()>=e.getX() && eA.getX()<=e.getX()+e.getAncho()) hayContacto=true;
			//Alien por la derecha
    		else if (eA.getX() == e.getX() + e.getAncho() && eA.getY()+eA.getAlto()>=e.getY() && eA.getY()<=e.getY()+e.getAlto()) hayContacto=true;
			//Alien por la izquierda
    		else if (eA.getX() + eA.getAncho() == e.getX() && eA.getY()+eA.getAlto()>=e.getY() && eA.getY()<=e.getY()+e.getAlto()) hayContacto=true;
		}
	    return hayContacto;
    }

    /**
     * Works out the side of entry from the move since the previous position, then places e flush
     * against eC. Example: moving right into eC at x=40 with e 8 wide gives x=32.
     */
    public void resuelveColision(ElementoAnimado e, Elemento eC){
    	//primero calcular por dónde ha entrado
		int nuevaX1=e.getX();
		int nuevaY1=e.getY();
    	int movimientoEnX=e.getX()-e.getPosicionAnterior().getX();
    	int movimientoEnY=e.getY()-e.getPosicionAnterior().getY();
    	PosicionXY posAnt=e.getPosicionAnterior();

    	// For a diagonal move, if e was already clear of eC on one axis, only that axis is
    	// corrected. Otherwise sliding along x is tried first and y is the fallback.
    	if (movimientoEnX!=0 && movimientoEnY!=0){
	    	if (movimientoEnX < 0 && movimientoEnY < 0){ //nos ha venido empujado a la izquierda y arriba
	    		if (eC.getX() + eC.getAncho() <= posAnt.getX() && eC.getY() + eC.getAlto() > posAnt.getY()){
	    			//estamos en la parte derecha y no hace falta rozar
	    			nuevaX1=eC.getX() + eC.getAncho();
	    		}
	    		else if (eC.getX() + eC.getAncho() > posAnt.getX() && eC.getY() + eC.getAlto() <= posAnt.getY()){
	    			//en la parte inferior y no hace falta rozar
	    			nuevaY1=eC.getY() + eC.getAlto();
	    		}
	    		else{
	    			int antiguaX=e.getX();
		    		// e's x is moved only to probe hayColision and is put back if that spot is
		    		// also blocked.
		    		e.setX(eC.getX() + eC.getAncho());
		    		if (hayColision(e)==null){
		    			//se cumple el deseo. No toca rozar
		    			nuevaX1=eC.getX() + eC.getAncho();
		    		}
		    		else{
		    			//entonces rozar
		    			e.setX(antiguaX);
		    			nuevaY1=eC.getY() + eC.getAlto();
		    		}
	    		}
	    	}
	    	else if (movimientoEnX < 0 && movimientoEnY > 0){//nos ha venido empujado a la izquierda y abajo
	    		if (eC.getX() + eC.getAncho() <= posAnt.getX() && eC.getY() < posAnt.getY() + e.getAlto()){
	    			//estamos en la parte derecha y no hace falta rozar
	    			nuevaX1=eC.getX() + eC.getAncho();
	    		}
	    		else if (eC.getX() + eC.getAncho() > posAnt.getX() && eC.getY() >= posAnt.getY() + e.getAlto()){
	    			//en la parte superior y no hace falta rozar
	    			nuevaY1=eC.getY() - e.getAlto();
	    		}
	    		else{
	    			int antiguaX=e.getX();
		    		e.setX(eC.getX() + eC.getAncho());
		    		if (hayColision(e)==null){
		    			//se cumple el deseo. No toca rozar
		    			nuevaX1=eC.getX() + eC.getAncho();
		    		}
		    		else{
		    			//entonces rozar
		    			e.setX(antiguaX);
		    			nuevaY1=eC.getY() - e.getAlto();
		    		}
	    		}
	    	}
	    	else if (movimientoEnX > 0 && movimientoEnY < 0){//nos ha venido empujado a la derecha y arriba
	    		if (eC.getX() >= posAnt.getX() + e.getAncho() && eC.getY() + eC.getAlto() > posAnt.getY()){
	    			//estamos en la parte izquierda y no hace falta rozar
	    			nuevaX1=eC.getX() - e.getAncho();
	    		}
	    		else if (eC.getX() < posAnt.getX() + e.getAncho() && eC.getY() + eC.getAlto() <= posAnt.getY()){
	    			//en la parte inferior y no hace falta rozar
	    			nuevaY1=eC.getY() + eC.getAlto();
	    		}
	    		else{
	    			int antiguaX=e.getX();
		    		e.setX(eC.getX() - e.getAncho());
		    		if (hayColision(e)==null){
		    			//se cumple el deseo. No toca rozar
		    			nuevaX1=eC.getX() - e.getAncho();
		    		}
		    		else{
		    			//entonces rozar
		    			e.setX(antiguaX);
		    			nuevaY1=eC.getY() + eC.getAlto();
		    		}
	    		}
	    	}
	    	else if (movimientoEnX > 0 && movimientoEnY > 0){//nos ha venido empujado a la derecha y abajo
	    		if (eC.getX() >= posAnt.getX() + e.getAncho() && eC.getY() < posAnt.getY() + e.getAlto()){
	    			//estamos en la parte izquierda y no hace falta rozar
	    			nuevaX1=eC.getX() - e.getAncho();
	    		}
	    		else if (eC.getX() < posAnt.getX() + e.getAncho() && eC.getY() >= posAnt.getY() + e.getAlto()){
	    			//en la parte superior y no hace falta rozar
	    			nuevaY1=eC.getY() - e.getAlto();
	    		}
	    		else{
	    			int antiguaX=e.getX();
		    		e.setX(eC.getX() - e.getAncho());
		    		if (hayColision(e)==null){
		    			//se cumple el deseo. No toca rozar
		    			nuevaX1=eC.getX() - e.getAncho();
		    		}
		    		else{
		    			//entonces rozar
		    			e.setX(antiguaX);
		    			nuevaY1=eC.getY() - e.getAlto();
		    		}
	    		}
	    	}
    	}
    	else{
    		if (movimientoEnX > 0){//nos ha venido empujado a la derecha
    			nuevaX1=eC.getX() - e.getAncho();
    		}
    		else if (movimientoEnX < 0){
    			nuevaX1=eC.getX() + eC.getAncho();
    		}
    		else if (movimientoEnY > 0){
    			nuevaY1=eC.getY() - e.getAlto();
    		}
    		else if (movimientoEnY < 0){
    			nuevaY1=eC.getY() + eC.getAlto();
    		}
    		else{
    			// With no movement at all, the same rule as a move right and down is applied.
    			if (eC.getX() >= posAnt.getX() + e.getAncho() && eC.getY() < posAnt.getY() + e.getAlto()){
	    			//estamos en la parte izquierda y no hace falta rozar
	    			nuevaX1=eC.getX() - e.getAncho();
	    		}
	    		else if (eC.getX() < posAnt.getX() + e.getAncho() && eC.getY() >= posAnt.getY() + e.getAlto()){
	    			//en la parte superior y no hace falta rozar
	    			nuevaY1=eC.getY() - e.getAlto();
	    		}
	    		else{
	    			int antiguaX=e.getX();
		    		e.setX(eC.getX() - e.getAncho());
		    		if (hayColision(e)==null){
		    			//se cumple el deseo. No toca rozar
		    			nuevaX1=eC.getX() - e.getAncho();
		    		}
		    		else{
		    			//entonces rozar
		    			e.setX(antiguaX);
		    			nuevaY1=eC.getY() - e.getAlto();
		    		}
	    		}

    		}
    	}
    	e.setX(nuevaX1);
    	e.setY(nuevaY1);
    }
	
    /**
     * When all three slots are full the item is dropped silently.
     */
    public void ponItem(Item it){
    	for (int i=0;i<items.length;i++){
    		if (items[i]==null) {
    			items[i]=it;
    			return;
    		}
    	}
    }
    
    public boolean trataDeUbicarItem(Item it){
    	boolean ubicado=trataDeUbicar(it);
    	if (ubicado) ponItem(it);
    	return ubicado;
    }
    
    /**
     * Tries up to MAX_INTENTOS random free positions. On failure e keeps the last coordinates
     * tried.
     */
    private boolean trataDeUbicar(Elemento e){
    	int contador=0;
    	boolean ubicado=false;
    	while(contador<MAX_INTENTOS && !ubicado){
	    	int posicion = Global.dameNumeroAleatorio(libres.length);
	    	if (posicion>=0){
	    		e.setX(libres[posicion].getX());
	    		e.setY(libres[posicion].getY());
	    		ubicado=(hayColision(e)==null);
	    		contador++;
	    	}
	    	else contador=MAX_INTENTOS;
    	}
    	return ubicado;
    }
    
    
    
    public void actualizarEstado(){
    	// With both players in the room, every living alien starts dying.
    	if (humano!=null && extraterrestre!=null)
    		for (int i=0;i<aliens.length;i++){
    			if (aliens[i]!=null && !aliens[i].muriendo()) aliens[i].morir(); //si hay humano y extraterrestre a la vez, se cargan los aliens
    		}
    	for (int i=0;i<aliens.length;i++){
    		if (aliens[i]!=null){
    			// Aliens that could not be placed are retried on every update.
    			if (!aliens[i].ubicado()){
    				boolean ubicado=trataDeUbicar(aliens[i]);
    				if (ubicado) aliens[i].ubicar();
    			}
    			aliens[i].actualizarEstado();
    		}
    	}
    	for (int i=0;i<proyectiles.length;i++) {
    		// A projectile flagged for removal by the last update (and painted since, when its room
    		// is on screen) is freed here, so it hits nothing more, also in a room that is not
    		// painted.
    		if (proyectiles[i]!=null && proyectiles[i].getEliminar()) proyectiles[i]=null;
    		if (proyectiles[i]!=null) {
    			proyectiles[i].actualizarEstado();
    			// Projectiles that leave the 120x120 room are discarded.
    			if (proyectiles[i].getX()+proyectiles[i].getAncho()>NUMERO_PIXELS || proyectiles[i].getX()<0
    					|| proyectiles[i].getY()+proyectiles[i].getAlto()>NUMERO_PIXELS || proyectiles[i].getY()<0)	
    				proyectiles[i]=null;
    		}      
    	}
    }
	
		
    public void acceder(Jugador j){
    	// Fills only empty alien slots, so aliens already in the room are kept.
    	if (mapa.getPartida().sePuedenCrearAliens()){
    		for (int i=0;i<aliens.length;i++){
				if (aliens[i]==null) {
					aliens[i]=repositorioAliens.dameAlien();
					aliens[i].setHabitacion(this);
				}
    		}
    	}
    	// Entering the goal room with all crystals ends the game. j may be null.
    	if (esHabitacionMeta && j!=null){
    		if (j.tieneTodosLosCristales()) mapa.finPartida(j);
    	}
    }

    public void abandonar(){
    	// Aliens are cleared only when no player is left, so player references must be cleared
    	// before calling this.
    	if (extraterrestre==null && humano==null){
    		for (int i=0;i<aliens.length;i++){
    			aliens[i]=null;
    		}
    	}
    }
    
    /**
     * Removal takes two stages. The first call starts the death, and later calls free the slot
     * once the alien reports it can be removed.
     */
    public void eliminar(ElementoAnimado e){
		for (int i=0;i<aliens.length;i++){
			if (aliens[i]==e){
				if (!aliens[i].muriendo()) aliens[i].morir();
				else if (aliens[i].eliminar()) aliens[i]=null;
			}
		}    	
    }
    
    
    public boolean setProyectil(Jugador j, Proyectil p){
    	boolean colocado=false;
    	short numProyectilesDelJugador=0;
    	for (short i=0;i<proyectiles.length;i++){
    		if (proyectiles[i]!=null)
    			if (proyectiles[i].getPropietario()==j) numProyectilesDelJugador++;
    	}
    	// At most two live projectiles per owner, and four in total. Returns false when no slot is
    	// free.
    	if (numProyectilesDelJugador>=2) return false; //no se pueden lanzar más de dos proyectiles por jugador
    	short pivote=0;
    	while (!colocado && pivote<proyectiles.length){
    		if (proyectiles[pivote]==null) {
    			colocado=true;
    			proyectiles[pivote]=p;
    		}
    		pivote++;
    	}
    	return colocado;
    }
    
    /**
     * Does not stop at the first hit. The projectile is marked for removal at every hit, and the
     * last element hit is returned, so aliens win over players. Decorations remove the projectile
     * but return nothing.
     */
    public ElementoAnimado hayColisionProyectil(Proyectil e) {
		ElementoAnimado elementoChoque=null;
    	//hay colisión contra los adornos?
    	for (int i=0;i<adornos.length;i++){
			if (hayColisionLocal(e.getX(),e.getY(),e.getAncho(),e.getAlto(),adornos[i].getX(),adornos[i].getY(),adornos[i].getAncho(),adornos[i].getAlto()))
			{
				e.eliminar();
			}
        }
    	//hay colisión contra el pobre mortal?
    	if (extraterrestre!=null && extraterrestre!=e.getPropietario()){
    		if (hayColisionLocal(e.getX(),e.getY(),e.getAncho(),e.getAlto(),extraterrestre.getX(),extraterrestre.getY(),extraterrestre.getAncho(),extraterrestre.getAlto())){
    			elementoChoque=extraterrestre;
    			e.eliminar();
    		}
        }
    	else if (humano!=null && humano!=e.getPropietario()){
    		if (hayColisionLocal(e.getX(),e.getY(),e.getAncho(),e.getAlto(),humano.getX(),humano.getY(),humano.getAncho(),humano.getAlto())){
    			elementoChoque=humano;
    			e.eliminar();
    		}
    	}
    	//por último hay colisión contra los alienígenas?
    	for (int i=0;i<aliens.length;i++){
			if (aliens[i]!=null && aliens[i].ubicado() && hayColisionLocal(e.getX(),e.getY(),e.getAncho(),e.getAlto(),aliens[i].getX(),aliens[i].getY(),aliens[i].getAncho(),aliens[i].getAlto()))
			{
				elementoChoque=aliens[i];
				e.eliminar();
			}			
        }
		return elementoChoque;
    }

    public int getX(){
    	return coordenadas.getX();
    }

    public int getY(){
    	return coordenadas.getY();
    }
    
    /**
     * The requested direction maps to a file line as 0→3, 1→1, 2→0, 3→2. Any other value, or a
     * missing door, gives null.
     */
    public PosicionXY getPuerta(int puerta){
        switch (puerta){
        	case 0: return puertas[3];
        	case 1: return puertas[1];
        	case 2: return puertas[0];
        	case 3: return puertas[2];
        }
        return null;
    }
    
    public Adorno[] getAdornos(){
    	return adornos;
    }
    
    public Item[] getItems(){
    	return items;
    }
    
    public Proyectil[] getProyectiles(){
    	return proyectiles;
    }
    
    public Alien[] getAliens(){
    	return aliens;
    }
}
