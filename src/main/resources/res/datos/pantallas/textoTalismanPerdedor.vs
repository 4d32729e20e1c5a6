3
Has perdido
El enemigo tiene
los 4 cristales
