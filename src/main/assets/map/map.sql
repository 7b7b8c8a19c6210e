-- Map data of the fair ground: the halls as rectangles in map coordinates, x from 0 (west) to
-- 1000 (east), y from 0 (north) to 600 (south); the booths (poi_area_mapping x/y in the content
-- database) lie inside these halls. The build turns this file into map/map.sqlite3.
CREATE TABLE map_info (width REAL NOT NULL, height REAL NOT NULL);
INSERT INTO map_info (width, height) VALUES (1000, 600);

CREATE TABLE halls (
    _id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    floor INTEGER NOT NULL,
    x REAL NOT NULL,
    y REAL NOT NULL,
    width REAL NOT NULL,
    height REAL NOT NULL
);
INSERT INTO halls (_id, name, floor, x, y, width, height) VALUES (1, 'Halle 1', 0, 50, 50, 400, 225);
INSERT INTO halls (_id, name, floor, x, y, width, height) VALUES (2, 'Halle 2', 0, 550, 50, 400, 225);
INSERT INTO halls (_id, name, floor, x, y, width, height) VALUES (3, 'Halle 3', 0, 50, 325, 400, 225);
INSERT INTO halls (_id, name, floor, x, y, width, height) VALUES (4, 'Halle 4', 0, 550, 325, 400, 225);
