9
Dortato

Programacion
El equipo de Dortato

Graficos
Provisionales

Gracias por jugar
