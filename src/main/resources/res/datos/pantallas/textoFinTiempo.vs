1
Se acabo el tiempo
