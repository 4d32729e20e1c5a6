4
Tu puntuacion: 
Adversario: 
Pulsa una tecla
Tu nombre
