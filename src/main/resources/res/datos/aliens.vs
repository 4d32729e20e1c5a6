3
aleatorio /res/datos/aliens/aleatorio.vs
ralentizador /res/datos/aliens/ralentizador.vs
tonto /res/datos/aliens/tonto.vs
