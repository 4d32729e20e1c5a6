6
Un jugador
Crear partida
Unirse a partida
Puntuaciones
Creditos
Ayuda
