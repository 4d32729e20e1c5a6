8
Consigue los 4 cristales
antes que tu enemigo.
Flechas: moverse
Fuego: accion
A: cambiar accion
B: ver al enemigo
Pulsa un numero
para volver
