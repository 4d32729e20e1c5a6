1
Pulsa un numero para volver
