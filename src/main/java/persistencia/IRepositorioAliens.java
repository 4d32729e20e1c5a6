/*
 * Source of Alien instances, handing out one per dameAlien call.
 */
package persistencia;

import elementos.Alien;

public interface IRepositorioAliens {
    public Alien dameAlien();
}
