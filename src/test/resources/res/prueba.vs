3
# comentario que no cuenta
uno dos

a;;b
sobra
