2
/res/imagenes/carga.png
/res/imagenes/carga_anim.png
