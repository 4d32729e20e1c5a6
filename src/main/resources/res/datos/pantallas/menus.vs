4
Salir
OK
Fin partida
Pausa
