/*
 * Builds alien prototypes once. Each counted line of the index holds a first field passed to Alien
 * and, second, the path of a per-alien resource; that resource's first three lines are
 * ';'-separated lists passed as movimientos, nacimiento and muerte. dameAlien picks a prototype at
 * random and returns creaNuevo() from it.
 */
package persistencia;

import elementos.Alien;

import dortato.Global;

public class RepositorioAliens implements IRepositorioAliens{
    private final String RUTA_ALIENS = "/res/datos/aliens.vs";
    
    private Alien[] aliens;
    
    public RepositorioAliens(IRepositorioImagenes repositorio){
        IPersistencia p = new Persistencia();        
        String [] infoGeneral = p.leerFicheroDeTexto(RUTA_ALIENS);
        aliens = new Alien[infoGeneral.length];
        
        for (int i=0; i < infoGeneral.length; i++){
            String[] arrInfo = Global.split(infoGeneral[i], ' ');
            String[] infoAlien = p.leerFicheroDeTexto(arrInfo[1]);
            String[] movimientos = p.leerLista(infoAlien[0]);
            String[] nacimiento = p.leerLista(infoAlien[1]);
            String[] muerte = p.leerLista(infoAlien[2]);
            aliens[i] = new Alien(movimientos, nacimiento, muerte, repositorio, arrInfo[0]);
        }
        
    }
    
    public Alien dameAlien(){
        Alien alien = aliens[Global.dameNumeroAleatorio(aliens.length)];
        return alien.creaNuevo();
    }
}
