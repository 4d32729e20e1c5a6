3
1001 1
/res/datos/panel.vs
PAUSA
