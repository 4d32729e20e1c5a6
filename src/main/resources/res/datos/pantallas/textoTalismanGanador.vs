2
Has ganado!
Tienes los 4 cristales
