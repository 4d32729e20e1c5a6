/*
 * Alien strategy that keeps the parent's random wandering and targeting, but each landed hit also
 * slows the struck player for DURACION_VENENO, inside the same puedeAtacar gate and haAtacado
 * bookkeeping.
 */
package melrovik;

import elementos.Alien;
import elementos.ElementoAnimado;
import elementos.Jugador;

public class EstrategiaRalentizar extends EstrategiaAleatorio {
	//Paráemtros ajustables
	private final int DURACION_VENENO = 500;

	//Contructores
	public EstrategiaRalentizar () { super(); }
	public EstrategiaRalentizar(Alien a) { super(a); }

	@Override
	public void atacar(ElementoAnimado j) {
        if (alien.puedeAtacar()) {
            j.quitaVida(alien.dañoCausado());
            ((Jugador)j).estado_ralentizado(DURACION_VENENO);
            alien.haAtacado();
        }
    }

	@Override
	public IEstrategia copia(Alien alien) {
        // Returning this subclass rather than the parent keeps the slowing attack when an alien's
        // strategy is copied.
        return new EstrategiaRalentizar(alien);
    }
}
