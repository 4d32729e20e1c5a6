9
cristal 3001 4
teletransporte 3002 1
espada 3003 1
arco 3004 1 5 1 30 /res/datos/proyectiles/flecha.vs
basico 3005 1 10 1 20 /res/datos/proyectiles/hechizo.vs
comida 3006 1 2 1 30
escudo 3007 1 1 1 200
nocturno 3008 1 1 1 200
temporal 3009 1 1 1 100
